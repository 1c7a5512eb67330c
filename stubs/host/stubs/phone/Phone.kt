// Stand-in for the phone around the app on Robolectric: what Android does for it that Robolectric
// leaves to the host — the Bluetooth adapter on or off and its changes of state announced, the
// location permission granted or not, the stand-in earphones in range, the app's device service
// created and handed to the app when it binds it or starts it, and Retrofit's answers on the main
// thread as on Android's VM.
package stubs.phone

import android.Manifest
import android.bluetooth.BluetoothAdapter
import android.content.ComponentName
import android.content.Intent
import android.app.Activity
import android.content.pm.PackageManager
import android.os.Looper
import android.view.View
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModelProvider
import app.bluetooth.BleScanner
import com.garlelor.GarlelorApplication
import com.garlelor.R
import com.garlelor.device.ble.GarlelorBleService
import com.garlelor.screens.main.MainActivity
import com.google.firebase.FirebaseApp
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import stubs.earphones.Earphones
import java.time.Duration
import java.util.concurrent.atomic.AtomicBoolean

object Phone {

    val app: GarlelorApplication
        get() = RuntimeEnvironment.getApplication() as GarlelorApplication

    /** The two buds of the stand-in earphones. */
    fun buds() = listOf(Earphones("Buds", "00:11:22:33:44:01", "1.2.34"), Earphones("Buds", "00:11:22:33:44:02", "1.2.35"))

    fun prepare(bluetooth: Boolean = true, permission: Boolean = true, earphones: List<Earphones> = buds()) {
        newProcess()
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(bluetooth)
        announcedOn = bluetooth
        if (permission) shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        else shadowOf(app).denyPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        earphones.forEach { it.appear() }
        service = Robolectric.buildService(GarlelorBleService::class.java, app.serviceIntent).create().get()
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(app.serviceIntent,
            ComponentName(app, GarlelorBleService::class.java), service.onBind(app.serviceIntent))
    }

    /** The app's device service, as the phone created it for this run. */
    lateinit var service: GarlelorBleService

    // As Android does, the service gets the intents the app (or a notification's action) starts it with.
    private fun deliverServiceStarts() {
        // Unlike Android, which gives each start its own start ID, every start here gets flags 0
        // and start ID 0.
        generateSequence { shadowOf(app).nextStartedService }
            .filter { it.component?.className == GarlelorBleService::class.java.name }
            .forEach { service.onStartCommand(it, 0, 0) }
    }

    private var announcedOn = false

    // As Android does once the adapter has turned on or off (the app's enable() included), the apps
    // hear of each step of the change.
    private fun announceAdapterState() {
        val on = BluetoothAdapter.getDefaultAdapter().isEnabled
        if (on == announcedOn) return
        announcedOn = on
        val steps = if (on) listOf(BluetoothAdapter.STATE_OFF, BluetoothAdapter.STATE_TURNING_ON, BluetoothAdapter.STATE_ON)
            else listOf(BluetoothAdapter.STATE_ON, BluetoothAdapter.STATE_TURNING_OFF, BluetoothAdapter.STATE_OFF)
        steps.zipWithNext { previous, state ->
            app.sendBroadcast(Intent(BluetoothAdapter.ACTION_STATE_CHANGED)
                .putExtra(BluetoothAdapter.EXTRA_PREVIOUS_STATE, previous).putExtra(BluetoothAdapter.EXTRA_STATE, state))
        }
    }

    // Each run starts the app in a new process; on Robolectric singletons outlive a run, so the
    // scanner singleton gets back its first state (the service of an earlier run keeps only the
    // scanner's old state) and the view-model factory forgets the earlier run's application.
    private fun newProcess() {
        // On the phone the VM calls itself Dalvik, and Retrofit then hands its answers to the main
        // thread; it looks once, when its Platform class is first used.
        val vm = System.getProperty("java.vm.name")
        System.setProperty("java.vm.name", "Dalvik")
        Class.forName("retrofit2.Platform")
        System.setProperty("java.vm.name", vm)
        ViewModelProvider.AndroidViewModelFactory::class.java.getDeclaredField("sInstance").apply { isAccessible = true }.set(null, null)
        val scanner = BleScanner.instance
        for ((name, value) in listOf("scanning" to AtomicBoolean(), "scanningState" to MutableLiveData<Boolean>(),
                "foundAddresses" to MutableLiveData<List<String>>())) {
            BleScanner::class.java.getDeclaredField(name).apply { isAccessible = true }.set(scanner, value)
        }
        // Firebase's default app and its topic store belong to the earlier run's application: this run's
        // app gets its own, as its onCreate would in a new process.
        FirebaseApp.clearInstancesForTest()
        Class.forName("com.google.firebase.messaging.TopicsStore").getDeclaredMethod("clearCaches")
            .apply { isAccessible = true }.invoke(null)
        FirebaseApp.initializeApp(app)
    }

    /** Starts the app with [earphones] in range and runs it until home shows the batteries. */
    fun startAtHome(earphones: List<Earphones> = buds()): MainActivity {
        prepare(earphones = earphones)
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        run(30_000) { activity.findViewById<View>(R.id.battery_left_label)?.isShown == true }
        return activity
    }

    /** The user's answer to the permission request that [activity] made last. */
    fun answerPermissionRequest(activity: Activity, grant: Boolean) {
        val request = shadowOf(activity).lastRequestedPermission
        if (grant) shadowOf(app).grantPermissions(*request.requestedPermissions)
        val results = IntArray(request.requestedPermissions.size) { if (grant) PackageManager.PERMISSION_GRANTED else PackageManager.PERMISSION_DENIED }
        // As the system does: through the activity's dispatch, which also ends the pending request.
        Activity::class.java.getDeclaredMethod("dispatchRequestPermissionsResult", Int::class.java, Intent::class.java)
            .apply { isAccessible = true }
            .invoke(activity, request.requestCode, Intent()
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", request.requestedPermissions)
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", results))
    }

    /**
     * Runs the main looper with the real clock until [done], for up to [millis]: network answers and
     * the service's background work come in real time.
     */
    fun await(millis: Long = 10_000, done: () -> Boolean) {
        val end = System.currentTimeMillis() + millis
        while (true) {
            announceAdapterState()
            deliverServiceStarts()
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
            if (done()) return
            check(System.currentTimeMillis() < end) { "not done in $millis ms" }
            Thread.sleep(20)
        }
    }

    /** Lets the main looper run for [millis] of its clock, or until [done]. */
    fun run(millis: Long, done: () -> Boolean = { false }) {
        var left = millis
        while (left > 0 && !done()) {
            announceAdapterState()
            deliverServiceStarts()
            // The looper's clock jumps 500 ms a step with no real wait, so 30 000 ms pass at once,
            // unlike on a phone.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500))
            left -= 500
        }
    }
}
