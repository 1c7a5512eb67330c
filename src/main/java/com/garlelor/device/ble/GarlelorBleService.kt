/*
 * Runs as a bound and started Android service that finds a pair of earphones over Bluetooth LE,
 * links to one at a time, and uploads firmware to each in turn. A scan built from the saved and
 * bonded addresses fills the knownDevices pool, and the scanner, device manager and GATT callbacks
 * then drive the flow: connectNextDevice, then service discovery, then the version reply, which
 * either marks the device READY or starts its upload. Writes go either through the RWCP client as
 * segments on WT or as plain writes on RD, and notifications come back through
 * onCharacteristicChanged. UI state is published as LiveData through LocalBinder. An ACTION_START
 * intent makes the service foreground, with a wake lock, watchdogs and a progress notification,
 * until finishUpgrade stops it.
 */
package com.garlelor.device.ble

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothDevice
import android.bluetooth.BluetoothGatt
import android.bluetooth.BluetoothGattCharacteristic
import android.bluetooth.BluetoothGattService
import android.bluetooth.BluetoothManager
import android.bluetooth.BluetoothProfile
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.Uri
import android.os.Binder
import android.os.IBinder
import android.os.PowerManager
import android.util.Log

import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer

import com.garlelor.GarlelorApplication
import com.garlelor.R
import com.garlelor.screens.main.MainActivity

import app.device.DeviceManager
import app.device.DeviceViewModel
import app.bluetooth.BleScanner
import app.core.device.ble.BluetoothReceiver
import app.device.task.ConnectionWatchdog
import app.core.device.ble.GattCharacteristics
import app.core.device.ble.GattHolder
import app.device.task.UpgradeWatchdog
import app.core.device.ble.rwcp.RwcpClient
import app.device2.BatteryLevel
import app.device2.ConnectionState
import app.device2.DeviceState
import app.device2.FirmwareVersion
import app.core.device.model.GattUuids
import app.device2.TouchProfile

import gaia.ble.BleService
import gaia.ble.ConnectRunnable
import gaia.ble.DisconnectRunnable
import gaia.ble.GattRequest
import gaia.upgrade.UpgradeEvent

import java.util.LinkedList
import java.util.concurrent.CancellationException

import kotlin.math.roundToInt

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import timber.log.Timber

import util.live.updateValue

/**
 * Several fields (knownDevices, scanForUnknown, upgradeActive, continueUpgrade) are read and
 * changed from LiveData observers and main-handler blocks. connectNextDevice and onDisconnected
 * branch on them, so changing one flag changes which device is connected next.
 */
class GarlelorBleService : BleService(), BluetoothReceiver.BondListener, DeviceManager.PacketListener, RwcpClient.Listener {

    /**
     * Set by ACTION_START and cleared by finishUpgrade and onDestroy. While it is true, a second
     * ACTION_START is ignored, resetState also resets the RWCP client, the version reply starts an
     * upload instead of marking the device ready, and connectNextDevice follows the upgrade rules.
     */
    private var upgradeActive: Boolean = false

    private fun preferences() = preferences

    private val binder by lazy { LocalBinder() }

    // Lazily created components

    private val rwcpClient by lazy { RwcpClient(this) }
    /**
     * Builds and sends packets, publishes the device's LiveData and runs the firmware transfer;
     * onCreate observes five of its LiveData.
     */
    private val deviceManager by lazy { DeviceManager(this, 0) }
    /**
     * Registered in onCreate for bond-state and pairing broadcasts and unregistered at the end of
     * onDestroy.
     */
    private val bluetoothReceiver by lazy { BluetoothReceiver(this) }
    private val notificationManager by lazy { NotificationManagerCompat.from(this) }
    /**
     * Ordered pool of earphone addresses still to connect or upgrade. scanForDevices,
     * versionSavedObserver and finishUpgrade refill it from saved addresses, deviceListObserver
     * extends or replaces it, and it shrinks as devices finish or are dropped. Its size drives the
     * scan mode, the scanning state and the device ordinal.
     */
    private val knownDevices = mutableListOf<String>()
    /**
     * Upload percentages buffered, oldest first, while RWCP is on; onTransferProgress pops them
     * per acknowledged segment so the bar follows acknowledged data rather than queued data. It is
     * cleared whenever an upload starts or finishes, or the state is reset.
     */
    private val pendingProgress = LinkedList<Double>()
    /**
     * Holds the service and the RX, RD and WT characteristics found by onServicesDiscovered, plus
     * the event flag that decides whether RWCP is used.
     */
    private val gattHolder by lazy { GattHolder() }
    /**
     * Shared scanner; scanForDevices starts it with an include or exclude address list, and its
     * two LiveData feed scanningObserver and deviceListObserver.
     */
    private val bleScanner by lazy { BleScanner.instance }

    /**
     * Application preference store holding the saved earphone addresses, their firmware versions
     * and the saved firmware entry.
     */
    private val preferences by lazy {
        val application = application as GarlelorApplication
        application.preferences
    }
    /**
     * Downloads the firmware document in startFirmware; its cache is cleared once every earphone
     * is upgraded.
     */
    private val firmwareDownloader by lazy {
        val application = application as GarlelorApplication
        application.firmwareDownloader
    }

    // State management

    private val stateValue = MutableLiveData<DeviceState>()
    /**
     * Upgrade state shown to the UI (DOWNLOADING, STARTED, SUCCESS, FAILURE); finishUpgrade reads
     * it to choose the result notification.
     */
    private val upgradeStateValue = MutableLiveData<ConnectionState>()
    /**
     * 1-based position of the earphone being upgraded, set in startUpload and shown in the
     * notification title.
     */
    private val deviceOrdinalValue = MutableLiveData<Int>()
    /**
     * Saved firmware version of the other earphone in the pool, published when a device becomes
     * ready outside an upgrade.
     */
    private val otherVersionValue = MutableLiveData<FirmwareVersion>()

    // Async management

    private val scope = CoroutineScope(Dispatchers.IO + SupervisorJob())
    /**
     * True from the moment one earphone finishes its upload until the next upload starts. While
     * true, connectNextDevice waits four seconds and takes the head of the pool instead of
     * pendingAddress.
     */
    private var continueUpgrade = false
    /**
     * Setup mode, entered when fewer than two addresses are saved. In this mode connectNextDevice
     * leaves the address in the pool, the version reply may drop the device and disconnect, and
     * onDisconnected rescans once the pool is empty.
     */
    private var scanForUnknown: Boolean = false
    private var reconnecting: Boolean = false
    private var bonding = false
    var destroyed = false
    var connectAttempts: Int = 0
    /**
     * Any non-zero value makes connectToDevice publish CONNECTING_SLOWLY instead of CONNECTING;
     * resetState sets it back to zero.
     */
    var slowAttempts: Int = 0
    /**
     * Address connectNextDevice connects to during an upgrade when continueUpgrade is false.
     */
    var pendingAddress: String? = null
    /**
     * ConnectionWatchdog coroutine, restarted by each accepted connectToDevice and cancelled on
     * disconnect or once the device reports its version.
     */
    private var connectionWatchdogJob: Job? = null

    // Handle upgrades

    private val uploadProgressValue = MutableLiveData<Int>()
    /**
     * Pool size when the upgrade started, so the notification can show a total even after finished
     * devices leave the pool.
     */
    private var totalDevices: Int = 0
    /**
     * Wall-clock start of the upgrade in milliseconds; the progress notification's chronometer
     * counts from it.
     */
    private var startTime: Long = 0
    /**
     * Target firmware version. It is null when the file came in the start intent, and otherwise
     * parsed from the saved firmware entry. startUpload compares it with each earphone's saved
     * version, and onDeviceUpgraded saves its base as the new version.
     */
    private var firmwareVersion: FirmwareVersion? = null
    /**
     * Content URI of the firmware file; startUpload opens it, and the notification's content
     * intent carries it as data.
     */
    private var upgradeUri: Uri? = null
    private var keepAliveJob: Job? = null
    /**
     * Cancelled in finishUpgrade and replaced on each accepted ACTION_START.
     */
    private var upgradeWatchdogJob: Job? = null

    /**
     * Partial wake lock that keeps the CPU running during an upgrade. It is acquired with a
     * 30-minute cap and released by finishUpgrade or onDestroy.
     */
    private var wakeLock: PowerManager.WakeLock? = null

    /**
     * Every bind gets the same LocalBinder, which also serves as the DeviceViewModel the UI talks
     * to.
     */
    override fun onBind(intent: Intent?): IBinder {
        return binder
    }

    /**
     * Bound ViewModel
     */
    private inner class LocalBinder : Binder(), DeviceViewModel {

        /**
         * Each getter returns a LiveData owned by the device manager or by this service; the UI
         * only observes these.
         */
        override fun getName(): LiveData<String> = deviceManager.deviceName
        override fun getAudioLevel(): LiveData<Int> = deviceManager.audioLevel
        override fun getConnected(): LiveData<Boolean> = deviceManager.connected
        override fun getStatus(): LiveData<ConnectionState> = upgradeStateValue
        override fun getFirmwareInfo(): LiveData<FirmwareVersion> = deviceManager.firmwareInfo
        override fun getFirmwareProgress(): LiveData<Int> = uploadProgressValue
        override fun getDeviceState(): LiveData<DeviceState> = stateValue
        override fun getPairState(): LiveData<Pair<BatteryLevel, BatteryLevel>> = deviceManager.batteryLevels
        override fun getTapState(): LiveData<Boolean> = deviceManager.tapEnabled
        override fun getAvailableVersion(): LiveData<FirmwareVersion> = otherVersionValue
        override fun getTouchProfile(): LiveData<TouchProfile> = deviceManager.touchProfile
        override fun getDeviceOrdinal(): LiveData<Int> = deviceOrdinalValue

        /**
         * Does nothing while no state has been published yet or while the current state is final.
         */
        override fun scanForDevices() {
            val state = stateValue.value
            if (state != null && !state.isFinal) {
                this@GarlelorBleService.scanForDevices()
            }
        }

        override fun disconnect() {
            disconnectFromDevice()
        }

        // The saved buds are forgotten, the link closed and the setup scan run again: it finds both
        // buds and saves them anew (the closed link's onDisconnected finds the scan running).
        override fun rePair() {
            val prefs = preferences()
            val editor = prefs.preferences.edit()
            // Each version key is the key template formatted with one saved entry; the address
            // list key is removed in the same edit, and apply writes it all at once.
            for (slot in prefs.getHardwareAddresses()) {
                editor.remove(String.format(prefs.hardwareVersionKey, slot))
            }
            editor.remove(prefs.hardwareAddressKey).apply()
            disconnectFromDevice()
            this@GarlelorBleService.scanForDevices()
        }

        /**
         * Each request is one packet from deviceManager.createPacket with a command number and a
         * buildPayload result. Here 523 packets carry a null value, while 524 packets carry the
         * new value.
         */
        override fun refresh() {
            deviceManager.sendPacket(deviceManager.createPacket(523, deviceManager.buildPayload(0, null)))
        }

        override fun reset() {
            deviceManager.sendPacket(deviceManager.createPacket(523, deviceManager.buildPayload(2, null)))
            deviceManager.sendPacket(deviceManager.createPacket(523, deviceManager.buildPayload(3, null)))
        }

        override fun enumerateButtons() {
            deviceManager.sendPacket(deviceManager.createPacket(523, deviceManager.buildPayload(6, null)))
        }

        override fun requestTouchProfile() {
            deviceManager.sendPacket(deviceManager.createPacket(523, deviceManager.buildPayload(1, null)))
        }

        override fun setTapEnabled(enabled: Boolean) {
            deviceManager.sendPacket(deviceManager.createPacket(524, deviceManager.buildPayload(6, enabled)))
        }

        override fun setTouchProfile(profile: TouchProfile) {
            deviceManager.sendPacket(deviceManager.createPacket(524, deviceManager.buildPayload(1, profile)))
        }

        override fun setDeviceName(deviceName: String) {
            deviceManager.sendPacket(deviceManager.createPacket(524, deviceManager.buildPayload(0, deviceName)))
        }

        override fun refreshGain() {
            deviceManager.sendTouchSettings()
        }

        override fun setAudioLevel(level: Int) {
            deviceManager.setAudioLevel(level)
        }

        fun testAudio() {
            TODO("Not yet implemented")
        }

        /**
         * Removes both the progress notification (6512) and the result notification (6513).
         */
        fun clearUpdateNotification() {
            notificationManager.cancel(6512)
            notificationManager.cancel(6513)
        }

        fun startUpdate() {
            TODO("Not yet implemented")
        }

        fun pauseUpdate() {
            deviceManager.pauseUpdate()
        }

        fun resumeUpdate() {
            deviceManager.resumeUpdate()
        }

        fun onComplete() {
            deviceManager.onComplete()
        }
    }

    private fun notificationManager() = notificationManager
    private fun deviceManager() = deviceManager
    private fun rwcpClient() = rwcpClient
    private fun gattHolder() = gattHolder
    private fun bleScanner() = bleScanner

    /**
     * Service lifecycle events
     */

    override fun onCreate() {
        super.onCreate()

        debugLogs = false
        Log.i("BLEService", "Debug logs are now deactivated.")
        if (debugLogs) Log.d("BLEService", "Request received for initialisation of the Bluetooth components")

        // With debugLogs just set to false, the else branch runs and the adapter is taken from the
        // system BluetoothManager.
        if (bluetoothAdapter != null && debugLogs) {
            Log.d("BLEService", "Bluetooth adapter already initialized")
        } else {
            val bluetoothManager = getSystemService(Context.BLUETOOTH_SERVICE) as BluetoothManager?
            if (bluetoothManager == null) {
                Log.e("BLEService", "Initialisation of the Bluetooth Adapter failed: unable to initialize BluetoothManager.")
            } else {
                bluetoothAdapter = bluetoothManager.adapter
                if (bluetoothAdapter == null) {
                    Log.e("BLEService", "Initialisation of the Bluetooth Adapter failed: unable to initialize BluetoothManager.")
                }
            }
        }

        synchronized(this) {
            requestTimeout = 30000
        }

        // From here on, bond and pairing broadcasts reach bluetoothReceiver.
        registerReceiver(bluetoothReceiver, IntentFilter().apply {
            addAction(BluetoothDevice.ACTION_BOND_STATE_CHANGED)
            addAction(BluetoothDevice.ACTION_PAIRING_REQUEST)
        })

        // observeForever has no lifecycle owner, so onDestroy removes each named observer by hand;
        // the callbacks run on the main thread.
        bleScanner.apply {
            scanningState.observeForever(scanningObserver)
            foundAddresses.observeForever(deviceListObserver)
        }
        deviceManager.apply {
            connected.observeForever(rwcpObserver)
            firmwareInfo.observeForever(versionSavedObserver)
            updateState.observeForever(upgradeStateObserver)
            level.observeForever(progressObserver)
            statusEvent.observeForever(Observer<UpgradeEvent> { error ->
                Timber.d("Upgrade error=${error.message}")
            })
        }

        destroyed = false
        // The first scan starts as soon as the service is created, before any bind or start
        // command.
        scanForDevices()
    }

    override fun onDestroy() {
        super.onDestroy()

        Timber.d("Shutting down")
        upgradeActive = false

        destroyed = true
        // Cancelling the scope stops the watchdogs, the keep-alive loop, any running download and
        // any scheduled action before the observers and the link are torn down.
        scope.cancel(CancellationException("Shutting down GarlelorBleService"))

        bleScanner.apply {
            scanningState.removeObserver(scanningObserver)
            foundAddresses.removeObserver(deviceListObserver)
        }
        deviceManager().close()
        deviceManager.apply {
            connected.removeObserver(rwcpObserver)
            firmwareInfo.removeObserver(versionSavedObserver)
            updateState.removeObserver(upgradeStateObserver)
            level.removeObserver(progressObserver)
        }
        wakeLock?.release()

        disconnectWithState(DeviceState.PENDING)
        unregisterReceiver(bluetoothReceiver)
    }

    /**
     * Only ACTION_START and ACTION_ABORT have an effect; a null or unknown action returns at once.
     * An abort, or a start with neither a file URI nor a saved firmware document, falls through to
     * resetConnectionAndNotify(false), which marks the upgrade failed and stops the service. Every
     * path returns START_NOT_STICKY, so the system does not recreate the service after killing it.
     */
    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        when (intent?.action) {
            null -> {
                return START_NOT_STICKY
            }
            ACTION_START -> {
                // A second start while an upgrade is running is ignored, so the watchdog, wake
                // lock and foreground notification are not doubled.
                if (upgradeActive) {
                    return START_NOT_STICKY
                }
                upgradeActive = true

                // A missing lock, or one that is no longer held, gets replaced.
                wakeLock.let { current ->
                    if (current?.isHeld != true) {
                        val powerManager = getSystemService(Context.POWER_SERVICE) as PowerManager
                        wakeLock?.release()
                        wakeLock = powerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, TAG).apply {
                            // Not counted, so the releases of finishUpgrade and onDestroy may both run.
                            setReferenceCounted(false)
                            acquire(1800000L)
                        }
                    }
                }

                // Any previous watchdog is cancelled before a new one is launched on the main
                // thread.
                upgradeWatchdogJob?.cancel()
                upgradeWatchdogJob = scope.launch(Dispatchers.Main) {
                    UpgradeWatchdog(this@GarlelorBleService)()
                }
                // The foreground notification starts as indeterminate progress with a cancel
                // action that sends ACTION_ABORT back to this service. An old result notification
                // (6513) is removed so that only the progress one (6512) is shown.
                buildNotification().run {
                    setProgress(100, 0, true)
                    addAction(R.drawable.ic_baseline_close_24,
                        getText(R.string.cancel),
                        abortIntent())
                    build()
                }.let { notification ->
                    val channel = NotificationChannel(CHANNEL_ID,
                        "Earphones",
                        NotificationManager.IMPORTANCE_LOW)
                    // Creating a channel that already exists is accepted by the platform, so this
                    // runs on every start.
                    notificationManager().createNotificationChannel(channel)
                    notificationManager().cancel(6513)
                    startForeground(6512, notification)
                }

                // Snapshot of the pool at start; later removals from the pool do not change it.
                totalDevices = knownDevices.size
                startTime = System.currentTimeMillis()

                // A URI in the intent takes precedence over the saved firmware. firmwareVersion is
                // cleared, and the upload starts at once on this thread.
                if (intent.data != null) {
                    firmwareVersion = null
                    upgradeUri = intent.data
                    startUpload()
                    return START_NOT_STICKY
                }
                // Otherwise the saved document is first downloaded on the IO scope, and
                // startFirmware switches back to the main thread for the upload.
                val documentPath = preferences().getFirmware()?.documentPath
                if (documentPath != null) {
                    scope.launch {
                        startFirmware(documentPath)
                    }
                    return START_NOT_STICKY
                }
                Timber.d("Could not find any upgrade information")
            }
            ACTION_ABORT -> {
                // Handled below
            }
            else -> {
                return START_NOT_STICKY
            }
        }
        resetConnectionAndNotify(false)
        return START_NOT_STICKY
    }

    private suspend fun startFirmware(firmware: String) {
        // Publishes DOWNLOADING, downloads the document, takes the target version from the saved
        // firmware entry (null when absent or unversioned), and then starts the upload on the main
        // thread.
        upgradeStateValue.updateValue(ConnectionState.DOWNLOADING)
        val uri = firmwareDownloader.download(this@GarlelorBleService, firmware)
        firmwareVersion = preferences().getFirmware()?.version?.let { version ->
            FirmwareVersion.parse(version)
        }
        upgradeUri = uri
        withContext(Dispatchers.Main) {
            startUpload()
        }
    }

    /**
     * Shared base for the progress and result notifications. It is local only and alerts once, and
     * tapping it opens MainActivity with ACTION_VIEW and the current upgradeUri as data, under the
     * fixed request code 9877.
     */
    private fun buildNotification() = NotificationCompat.Builder(applicationContext, CHANNEL_ID).apply {
        setLocalOnly(true)
        setOnlyAlertOnce(true)
        setSmallIcon(R.drawable.ic_garlelor_notification)
        setContentIntent(
            PendingIntent.getActivity(applicationContext,
                9877,
                Intent(applicationContext, MainActivity::class.java).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    .setAction(Intent.ACTION_VIEW)
                    .setData(upgradeUri),
                PendingIntent.FLAG_UPDATE_CURRENT))
        setPriority(NotificationCompat.PRIORITY_MAX)
        setCategory(NotificationCompat.CATEGORY_SERVICE)
    }

    /**
     * Delivers ACTION_ABORT to onStartCommand, which fails the upgrade and stops the service.
     */
    private fun abortIntent() = PendingIntent.getService(applicationContext,
        2345,
        Intent(applicationContext, GarlelorBleService::class.java)
            .setAction(ACTION_ABORT),
        PendingIntent.FLAG_UPDATE_CURRENT)

    /**
     * Reads the device manager's connected flag, which onServicesDiscovered sets from gatt.event.
     * It therefore tells whether RWCP is in use, not whether a GATT link exists; null counts as
     * false.
     */
    private val isConnected get() = deviceManager().connected.value ?: false

    /**
     * Scan for bonded or new devices
     */

    private fun scanForDevices() {
        // Only bonded devices of LE or dual-mode type count as peers; with no adapter the list is
        // empty.
        val peers = BluetoothAdapter.getDefaultAdapter()?.bondedDevices?.filter { device ->
            device.type == BluetoothDevice.DEVICE_TYPE_DUAL || device.type == BluetoothDevice.DEVICE_TYPE_LE
        }?.mapNotNull { device: BluetoothDevice ->
            device.address
        } ?: emptyList()
        val cached = LinkedHashSet<String>()
        cached.addAll(preferences().getHardwareAddresses())
        Timber.d("application cache=[${cached.joinToString()}]")
        // The saved addresses are kept only if every one of them is still bonded. For example,
        // saved [A, B] with only A bonded fails containsAll, so both version entries are removed
        // and the pool starts empty.
        if (!peers.containsAll(cached)) {
            Timber.d("Resetting configuration")
            val prefs = preferences()
            for (slot in prefs.getHardwareAddresses()) {
                val editor = prefs.preferences.edit()
                editor.remove(String.format(prefs.hardwareVersionKey, slot))
                editor.apply()
            }
            cached.clear()
        }
        reconnecting = false
        knownDevices.let {
            it.clear()
            it.addAll(cached)
        }
        Timber.d("system cache=[${peers.joinToString()}]")
        Timber.d("known devices=[${knownDevices.joinToString()}]")
        // With fewer than two saved earphones the service enters setup mode and scans for any
        // device except the saved ones. With two or more it scans only for the saved ones. For
        // example, saved [A] bonded as [A, C] gives pool [A] and a scan that excludes A.
        if (cached.size < 2) {
            scanForUnknown = true
            bleScanner().startScan(cached, BleScanner.AddressMode.EXCLUDE)
            Timber.d("Scanning for unknown devices (excluding=[${cached.joinToString()}])")
        } else {
            scanForUnknown = false
            bleScanner().startScan(cached, BleScanner.AddressMode.INCLUDE)
            Timber.d("Scanning for known devices (including=[${cached.joinToString()}])")
        }
    }

    // The upgrade watchdog's timeout: the upgrade ends as failed, with no next device.
    fun failUpgrade() = resetConnectionAndNotify(false)

    /**
     * Failure of connection to device
     */

    private fun resetConnectionAndNotify(tryNext: Boolean) {
        // Abandons the current earphone: the RWCP client is reset, the device manager's disconnect
        // is called, and the device leaves the pool. With tryNext and devices left it moves on,
        // disconnecting first when still linked so that onDisconnected connects the next one.
        // Otherwise it publishes FAILURE, clears the connection state and ends the upgrade.
        rwcpClient().reset()
        deviceManager().disconnect()
        knownDevices.remove(bluetoothDevice.address)
        if (tryNext && knownDevices.isNotEmpty()) {
            when (connectionState) {
                BluetoothProfile.STATE_CONNECTED -> disconnectFromDevice()
                else -> connectNextDevice()
            }
        } else {
            upgradeStateValue.updateValue(ConnectionState.FAILURE)
            resetState()
            finishUpgrade()
        }
    }

    /**
     * Device upgrade complete
     */

    private fun onDeviceUpgraded() {
        // Records the new version for the current earphone ("0.0.0" when the target is unknown),
        // so a later startUpload skips it, and removes the earphone from the pool. If another
        // earphone remains, continueUpgrade is set and the next one is reached through disconnect
        // and onDisconnected, or directly. With the pool empty, the upgrade succeeds, the download
        // cache and firmware entry are cleared in the background, and the service finishes.
        val version = firmwareVersion?.baseVersion() ?: "0.0.0"
        preferences().saveHardwareVersion(bluetoothDevice.address, version)
        knownDevices.remove(bluetoothDevice.address)
        if (knownDevices.isNotEmpty()) {
            continueUpgrade = true
            when (connectionState) {
                BluetoothProfile.STATE_CONNECTED -> disconnectFromDevice()
                else -> connectNextDevice()
            }
        } else {
            upgradeStateValue.updateValue(ConnectionState.SUCCESS)
            scope.launch {
                firmwareDownloader.clearCache(this@GarlelorBleService)
                preferences().clearFirmware()
            }
            finishUpgrade()
        }
    }

    private fun finishUpgrade() {
        // Common end of an upgrade, whether it succeeded or failed. It stops the watchdog and
        // keep-alive, turns tap off, releases the wake lock, clears the progress buffer and
        // refills the pool from the saved addresses.
        upgradeWatchdogJob?.cancel()
        keepAliveJob?.cancel()
        deviceManager().setTapEnabled(false)
        wakeLock?.release()
        upgradeActive = false
        pendingProgress.clear()
        knownDevices.clear()
        knownDevices.addAll(preferences().getHardwareAddresses())
        notificationManager().apply {
            // A result notification (6513) is posted only for SUCCESS or FAILURE.
            // stopForeground(true) then removes the progress notification, and stopSelf ends the
            // started state; the service stays alive while clients are bound.
            when (upgradeStateValue.value) {
                ConnectionState.SUCCESS -> {
                    buildNotification().apply {
                        setContentTitle(getString(R.string.update_complete))
                        setContentText(getString(R.string.your_earphones_have_successfully_been_updated))
                        setAutoCancel(true)
                        notify(6513, build())
                    }
                }
                ConnectionState.FAILURE -> {
                    buildNotification().apply {
                        setContentTitle(getString(R.string.update_failed))
                        setContentText(getString(R.string.try_again_later))
                        setAutoCancel(true)
                        notify(6513, build())
                    }
                }
                else -> {}
            }
        }
        stopForeground(true)
        stopSelf()
    }

    override fun onBondStateChanged(device: BluetoothDevice, bondState: Int) {
        // Bond changes of any device other than the one being connected are ignored.
        if (device.address != bluetoothDevice?.address) {
            return
        }
        when (bondState) {
            BluetoothDevice.BOND_BONDING -> bonding = true
            BluetoothDevice.BOND_BONDED -> {
                // A completed bond is followed by disconnectFromDevice() after one second, run on the main thread
                // through schedule.
                schedule(1000L) {
                    disconnectFromDevice()
                }
            }
        }
    }

    /**
     * Characteristic IO flows
     */

    override fun sendRwcpSegment(data: ByteArray): Boolean {
        // Queues one RWCP segment as a write without response on WT. The checks run in order, and
        // the first one that fails is logged and leaves the result false. True means the request
        // was accepted into the GATT queue, not that it has been sent.
        val characteristic = gattHolder().gatt.wtCharacteristic
        var result = false

        if (debugLogs) Log.d("BLEService", "Request received for write without response on characteristic with UUID " + characteristic!!.uuid.toString())

        val errorMessage: String? = when {
            connectionState != BluetoothProfile.STATE_CONNECTED -> "request write without response characteristic not initiated: device is disconnected."
            characteristic == null -> "request write without response characteristic not initiated: characteristic is null."
            !characteristics.containsKey(characteristic.uuid) -> "request write without response characteristic not initiated: unknown characteristic UUID."
            (characteristic.properties and BluetoothGattCharacteristic.PROPERTY_WRITE_NO_RESPONSE) <= 0 -> "request write without response characteristic not initiated: characteristic does not have the WRITE NO RESPONSE property."
            else -> {
                queueRequest(GattRequest(GattRequest.WRITE_NO_RESPONSE, characteristic, null, data, false, 0))
                result = true
                null
            }
        }

        errorMessage?.let { Log.w("BLEService", it) }

        return result
    }

    override fun sendRwcpPacket(data: ByteArray): Boolean {
        // With RWCP on, the packet joins the client's buffer. In state 0 an RST segment is sent to
        // open a session, and if that send fails the session is terminated and false is returned.
        // In state 2 with nothing in flight, sending resumes. With RWCP off, the packet is a plain
        // write on RD.
        if (isConnected) {
            var result = true
            with(rwcpClient()) {
                buffer.add(data)

                val currentState = state
                // 0: no session yet, 2: session established
                if (currentState == 0) {
                    if (currentState != 0) {
                        Log.w("RWCPClient", "Start RWCP session failed: already an ongoing session.")
                    } else {
                        if (sendRstSegment()) {
                            return true
                        }
                        Log.w("RWCPClient", "Start RWCP session failed: sending of RST segment failed.")
                        terminateSession(true)
                    }
                    result = false
                } else if (currentState == 2 && !isSending) {
                    sendData()
                }
            }
            return result
        }
        return writeCharacteristic(data)
    }

    /**
     * GATT service discovery
     */

    override fun onServicesDiscovered(discovered: List<BluetoothGattService>, status: Int) {
        // Only successful discoveries are handled. The holder's handles are cleared first, so
        // characteristics from an earlier link are not reused, and any() stops at the first
        // service with the expected UUID.
        if (status == BluetoothGatt.GATT_SUCCESS) {
            gattHolder().gatt.apply {
                event = false
                service = null
                wtCharacteristic = null
                rdCharacteristic = null
                rxCharacteristic = null
            }.apply {
                discovered.any { service ->
                    when {
                        service != null && GattCharacteristics.SERVICE_UUID == service.uuid -> {
                            this.service = service
                            // RD is kept only if it is writable and WT only if it is readable.
                            // event becomes true when WT also supports write without response and
                            // notify, and it later decides whether RWCP is used.
                            service.characteristics.forEach { gattCharacteristic ->
                                when {
                                    gattCharacteristic.uuid == GattUuids.RX_CHARACTERISTIC -> {
                                        rxCharacteristic = gattCharacteristic
                                    }
                                    gattCharacteristic.uuid == GattUuids.RD_CHARACTERISTIC &&
                                            gattCharacteristic.properties and BluetoothGattCharacteristic.PROPERTY_WRITE > 0 -> {
                                        rdCharacteristic = gattCharacteristic
                                    }
                                    gattCharacteristic.uuid == GattUuids.WT_CHARACTERISTIC &&
                                            gattCharacteristic.properties and BluetoothGattCharacteristic.PROPERTY_READ > 0 -> {
                                        wtCharacteristic = gattCharacteristic
                                        event = gattCharacteristic.properties and BluetoothGattCharacteristic.PROPERTY_WRITE_NO_RESPONSE > 0 &&
                                                gattCharacteristic.properties and BluetoothGattCharacteristic.PROPERTY_NOTIFY > 0
                                    }
                                }
                            }
                            true
                        }
                        else -> false
                    }
                }
            }

            // When the holder does not report the device as supported, the link is closed with
            // PENDING_NO_GAIA.
            if (gattHolder().gatt.isSupported()) {
                readCharacteristic(gattHolder().gatt.wtCharacteristic)
                // GAIA answers come as notifications of RX; RWCP (WT notifications) follows
                // connected. Then the device's version (answered in versionSavedObserver), name,
                // touch profile, tap and battery are asked for.
                requestCharacteristicNotification(gattHolder().gatt.rxCharacteristic, true)
                deviceManager().connected.updateValue(gattHolder().gatt.event)
                deviceManager().requestTouchStatus()
                binder.apply {
                    refresh()
                    requestTouchProfile()
                    enumerateButtons()
                    reset()
                }
            } else {
                disconnectWithState(DeviceState.PENDING_NO_GAIA)
            }
        }
    }

    /**
     * These packets go as plain writes on RD whatever the RWCP state.
     */
    override fun sendGaiaPacket(data: ByteArray): Boolean = writeCharacteristic(data)

    // GAIA answers of RX go to the device manager, RWCP acknowledgements of WT to the RWCP client,
    // both on the main thread.
    override fun onCharacteristicChanged(characteristic: BluetoothGattCharacteristic, value: ByteArray) {
        mainHandler.execute {
            // Notifications from any other characteristic are dropped.
            when (characteristic.uuid) {
                GattUuids.RX_CHARACTERISTIC -> deviceManager().receive(value)
                GattUuids.WT_CHARACTERISTIC -> rwcpClient().onReceiveRwcpSegment(value)
            }
        }
    }

    // A link closed by disconnectFromDevice() to move on, or lost, goes on with the next device (in
    // setup, once the pool is used up, with a new scan for the earphone not yet saved); one closed
    // with a pending state stays closed.
    override fun onDisconnected() {
        mainHandler.execute {
            when {
                // isInactive() != false also matches a null state, so a lost link does nothing
                // before any state has been published.
                stateValue.value?.isInactive() != false -> Unit
                scanForUnknown && knownDevices.isEmpty() -> scanForDevices()
                else -> connectNextDevice()
            }
        }
    }

    override fun onTransferFailed() {
        // Resets the RWCP client and calls the device manager's disconnect; the upload is not
        // restarted here.
        rwcpClient().reset()
        deviceManager().disconnect()
    }

    override fun onTransferFinished() {
        // Returns to balanced connection priority after the high priority set in startUpload; the
        // remaining buffered progress is dropped because the transfer has completed.
        requestConnectionPriority(BluetoothGatt.CONNECTION_PRIORITY_BALANCED)
        deviceManager().transfer.onDataTransferred()
        pendingProgress.clear()
    }

    /**
     * Update the progress bar with one that lags a fixed interval behind the received data while buffered.
     */
    override fun onTransferProgress(acknowledged: Int) {
        val pending = pendingProgress
        if (pending.isEmpty()) return
        // For example, pending [10.2, 10.6, 11.4] with 2 acknowledged polls 10.2 and 10.6, so 10.6
        // rounds to 11 and is shown if the bar is below 11, while 11.4 waits. An acknowledged
        // count larger than the buffer is capped at the buffer size, and the bar is not moved
        // backwards here.
        val count = acknowledged.coerceAtMost(pending.size)
        val current = uploadProgressValue.value
        // With zero or a negative count nothing is polled, so 0.0 stays and is shown only when the
        // bar has no value yet.
        var value: Double? = 0.0
        repeat(count) {
            value = pending.poll()
        }
        value?.let { progress ->
            val intValue = progress.roundToInt()
            when {
                current == null || intValue > current -> {
                    uploadProgressValue.updateValue(intValue)
                    updateNotification()
                }
            }
        }
    }

    private fun writeCharacteristic(data: ByteArray): Boolean {
        // Queues a write with response on RD, but only when the holder reports that writing is
        // possible. The checks run in order and the first failure is logged. It returns true only
        // when the request is queued.
        var result = false
        if (gattHolder().gatt.canWrite()) {
            val characteristic = gattHolder().gatt.rdCharacteristic
            if (debugLogs) Log.d("BLEService", "Request received for write on characteristic with UUID " + characteristic!!.uuid.toString())

            val errorMessage: String? = when {
                connectionState != BluetoothProfile.STATE_CONNECTED -> "request write characteristic not initiated: device is disconnected."
                characteristic == null -> "request write characteristic not initiated: characteristic is null."
                !characteristics.containsKey(characteristic.uuid) -> "request write characteristic not initiated: unknown characteristic UUID."
                (characteristic.properties and BluetoothGattCharacteristic.PROPERTY_WRITE) <= 0 -> "request write characteristic not initiated: characteristic does not have the WRITE property."
                else -> {
                    queueRequest(GattRequest(GattRequest.WRITE, characteristic, null, data, false, 0))
                    result = true
                    null
                }
            }

            errorMessage?.let { Log.w("BLEService", it) }
        }
        return result
    }

    /**
     * Device connection
     */

    private fun connectNextDevice() {
        // Picks the next address by mode. In setup, the head of the pool is connected but stays in
        // the pool. During an upgrade, the head is connected four seconds after a finished device,
        // and otherwise pendingAddress is used. Outside both modes, the head is removed and
        // connected. For example, pool [A, B] connects A and leaves [B]; if A is lost,
        // onDisconnected connects B. An empty source closes the link with PENDING_NO_PEER.
        if (scanForUnknown) {
            knownDevices.firstOrNull()?.let { address ->
                connectToDevice(address)
                return
            }
        } else if (upgradeActive) {
            if (continueUpgrade) {
                knownDevices.firstOrNull()?.let { address ->
                    schedule(4000L) {
                        connectToDevice(address)
                    }
                    return
                }
            } else {
                pendingAddress?.let { address ->
                    connectToDevice(address)
                    return
                }
            }
        } else {
            knownDevices.removeFirstOrNull()?.let { address ->
                connectToDevice(address)
                return
            }
        }
        disconnectWithState(DeviceState.PENDING_NO_PEER)
    }

    override fun connectToDevice(address: String): Boolean {
        // The connecting state is published first, even when the request is then refused.
        stateValue.updateValue(when (slowAttempts) {
            0 -> DeviceState.CONNECTING
            else -> DeviceState.CONNECTING_SLOWLY
        })
        var result = false
        if (debugLogs) Log.d("BLEService", "Request received to connect to a device with address $address")

        // The request goes ahead only with a valid address, an obtainable remote device and no
        // device already connected. bluetoothDevice is then set, the state becomes CONNECTING and
        // the connect runs on the main handler.
        if (!BluetoothAdapter.checkBluetoothAddress(address)) {
            Log.w("BLEService", "request connect to device not initiated: bluetooth address is unknown.")
        } else {
            val remoteDevice = bluetoothAdapter.getRemoteDevice(address)
            if (remoteDevice == null) {
                Log.w("BLEService", "request connect to device not initiated: unable to get a BluetoothDevice from address " + address)
            } else {
                if (debugLogs) Log.d("BLEService", "Request received to connect to a BluetoothDevice")

                when {
                    connectionState == BluetoothProfile.STATE_CONNECTED -> {
                        Log.w("BLEService", "request connect to BluetoothDevice failed: a device is already connected.")
                    }
                    bluetoothAdapter != null -> {
                        bluetoothDevice = remoteDevice
                        setConnectionState(BluetoothProfile.STATE_CONNECTING)
                        mainHandler.execute(ConnectRunnable(this, remoteDevice))
                        result = true
                    }
                    else -> {
                        Log.w("BLEService", "request connect to BluetoothDevice failed: no BluetoothAdapter initialized.")
                    }
                }
            }
        }
        // Only a request that went ahead restarts the connection watchdog, which runs on the main
        // thread.
        if (result) {
            connectionWatchdogJob?.cancel()
            connectionWatchdogJob = scope.launch(Dispatchers.Main) {
                ConnectionWatchdog(this@GarlelorBleService)()
            }
        }
        return result
    }

    override fun disconnectFromDevice() {
        // Queued GATT requests and known characteristics are dropped first, so later writes fail
        // the characteristics lookup in sendRwcpSegment and writeCharacteristic.
        clearRequests()
        characteristics.clear()

        if (debugLogs) Log.d("BLEService", "Request received to disconnect from a BluetoothDevice")

        // With a GATT handle the state goes to DISCONNECTING and DisconnectRunnable runs on the
        // main handler. Without an adapter or handle the state is set to DISCONNECTED at once. The
        // watchdog is cancelled in all three cases.
        when {
            bluetoothAdapter == null -> {
                Log.i("BLEService", "request disconnect from BluetoothDevice: BluetoothAdapter is null.")
                setConnectionState(BluetoothProfile.STATE_DISCONNECTED)
            }
            bluetoothGatt != null -> {
                setConnectionState(BluetoothProfile.STATE_DISCONNECTING)
                mainHandler.execute(DisconnectRunnable(this@GarlelorBleService))
            }
            else -> {
                Log.i("BLEService", "request disconnect from BluetoothDevice: BluetoothGatt is null.")
                setConnectionState(BluetoothProfile.STATE_DISCONNECTED)
            }
        }
        connectionWatchdogJob?.cancel()
        reconnecting = false
    }

    fun disconnectWithState(state: DeviceState) {
        // The state is published after the disconnect request; onDisconnected reads it when
        // deciding whether to move on to another device.
        disconnectFromDevice()
        resetState()
        stateValue.updateValue(state)
    }

    fun resetState() {
        // Clears per-connection state: the RWCP client (only during an upgrade), the device
        // manager, the progress buffer and the slow-attempt count, so the next connect shows
        // CONNECTING again.
        when {
            upgradeActive -> {
                rwcpClient().reset()
            }
        }
        deviceManager().close()
        pendingProgress.clear()

        slowAttempts = 0
        reconnecting = false
    }

    /**
     * Start firmware upgrade workflow
     */

    private fun startUpload() {
        // The ordinal is 3 minus the pool size, kept within 1..2: a pool of [A, B] gives 1, a pool
        // of [B] gives 2, and an empty pool also gives 2.
        deviceOrdinalValue.updateValue((2 - knownDevices.size + 1).coerceIn(1, 2))
        startKeepAlive()

        // When transfer.active is set, the stream is not reopened and the state is only
        // republished as started.
        if (deviceManager().transfer.active) {
            stateValue.updateValue(DeviceState.READY)
            upgradeStateValue.updateValue(ConnectionState.STARTED)
            requestConnectionPriority(BluetoothGatt.CONNECTION_PRIORITY_HIGH)
            return
        }
        // A saved version with the same base as the target means this earphone is already done, so
        // the flow moves on to the next one without uploading.
        val oldFw = preferences().getHardwareVersion(bluetoothDevice.address)
        when {
            oldFw != null && oldFw.hasSameBase(firmwareVersion) -> {
                Timber.d("Already updated, skipping to next")
                onDeviceUpgraded()
                return
            }
        }

        // A failure to open the stream, including a throw from upgradeUri!! inside runCatching,
        // fails the upgrade. On success, progress restarts at 0, continueUpgrade is cleared, and
        // the device manager starts the transfer at high connection priority.
        contentResolver?.runCatching {
            openInputStream(upgradeUri!!)
        }?.onFailure {
            resetConnectionAndNotify(false)
        }?.onSuccess { inputStream ->
            uploadProgressValue.updateValue(0)
            upgradeStateValue.updateValue(ConnectionState.STARTED)
            continueUpgrade = false
            pendingProgress.clear()
            requestConnectionPriority(BluetoothGatt.CONNECTION_PRIORITY_HIGH)
            deviceManager().startUpdate(inputStream)
        }
    }


    /******************************** Upgrade state machine **************************************************/

    private val scanningObserver = Observer<Boolean> { scanning ->
        if (scanning) {
            // When a scan starts, CONNECTING is shown if two or more addresses are already pooled,
            // and SCANNING otherwise; the end of a scan publishes nothing.
            stateValue.updateValue(when {
                knownDevices.size > 1 -> DeviceState.CONNECTING
                else -> DeviceState.SCANNING
            })
        }
    }

    /**
     * Each change of the device manager's connected flag turns WT notifications on or off to
     * match.
     */
    private val rwcpObserver = Observer<Boolean> { enabled ->
        requestCharacteristicNotification(gattHolder().gatt.wtCharacteristic, enabled)
        Timber.d("RWCP enabled=$enabled")
    }

    /**
     * Handle version info
     */

    private val versionSavedObserver = Observer<FirmwareVersion> { version ->
        val address = bluetoothDevice.address
        // The version is saved under the connected address before any branch runs.
        preferences().saveHardwareVersion(address, version.baseVersion())
        // During an upgrade, the earphone connected next goes on with its upload; the pool keeps
        // only the earphones still to do.
        if (upgradeActive) {
            // During an upgrade, the version reply stops the connection watchdog and starts this
            // earphone's upload.
            connectionWatchdogJob?.cancel()
            stateValue.updateValue(DeviceState.READY)
            startUpload()
            return@Observer
        }
        // Outside an upgrade, the pool is rebuilt from saved addresses. In setup with fewer than
        // two saved, this device is taken out of the pool and the link is closed, so
        // onDisconnected connects the next found device or rescans when none is left. Otherwise
        // setup ends and the device becomes READY.
        knownDevices.clear()
        knownDevices.addAll(preferences().getHardwareAddresses())
        Timber.d("Saved version info (${version.baseVersion()}) for device ($address)")
        Timber.d("Device pool=${knownDevices.joinToString()}")
        when {
            scanForUnknown && knownDevices.size < 2 -> {
                knownDevices.remove(address)
                disconnectFromDevice()
            }
            else -> {
                scanForUnknown = false
                // The other earphone is the first pooled address that differs from this one;
                // nothing is published if it has no saved version.
                knownDevices.firstOrNull { it != address }?.let { preferences().getHardwareVersion(it) }?.let { otherVersionValue.updateValue(it) }
                connectionWatchdogJob?.cancel()
                stateValue.updateValue(DeviceState.READY)
            }
        }
    }

    /**
     * Show the upload progress, or buffer it while RWCP is in use
     */

    private val progressObserver = Observer<Double> {
        // While RWCP is on, each value is queued for onTransferProgress. Otherwise it is rounded
        // and shown at once if it is above the current bar, where null counts as 0. For example,
        // 42.6 becomes 43 and replaces 42.
        when {
            isConnected -> pendingProgress.add(it)
            else -> {
                val intValue = it.roundToInt()
                when {
                    intValue > (uploadProgressValue.value ?: 0) -> {
                        uploadProgressValue.updateValue(intValue)
                        updateNotification()
                    }
                }
            }
        }
    }

    private fun updateNotification() {
        // Position of the device being updated.
        val devicesRemaining = deviceOrdinalValue.value ?: 1
        // The total shown is at least the position: totalDevices 1 with position 2 reads as 2 of
        // 2.
        val maxDevices = Math.max(totalDevices, devicesRemaining)
        // Rebuilt on every progress change and posted under the foreground id 6512, so it replaces
        // the notification started in onStartCommand.
        notificationManager().apply {
            val notification = buildNotification().run {
                setContentTitle(getString(R.string.updating_earphone_x_y, devicesRemaining, maxDevices))
                setOngoing(true)
                setProgress(100, uploadProgressValue.value ?: 0, false)
                setUsesChronometer(true)
                setWhen(startTime)
                addAction(0,
                    getText(R.string.cancel),
                    abortIntent())
                build()
            }
            notify(6512, notification)
        }
    }

    private fun startKeepAlive() {
        // Enables tap at once and again every 240 seconds. The job ends by calling startKeepAlive
        // itself, which replaces keepAliveJob with the next round, until finishUpgrade or the
        // scope cancels it.
        keepAliveJob?.cancel()
        keepAliveJob = scope.launch {
            deviceManager().setTapEnabled(true)
            delay(240000L)
            startKeepAlive()
        }
    }

    /**
     * Scan results extend or replace the pool. Outside setup, new addresses are appended after the
     * pooled ones, so known earphones come first: pool [A] with found [B, A] gives [A, B]. In
     * setup, the found list becomes the pool. Either way, the next device is connected; an empty
     * result closes the link with PENDING_NO_PEER.
     */
    private val deviceListObserver = Observer<List<String>> { foundAddresses ->
        Timber.d("found devices=${foundAddresses.joinToString()}")
        Timber.d("already known devices=${knownDevices.joinToString()}")
        when {
            foundAddresses.isNotEmpty() -> {
                when {
                    !scanForUnknown -> {
                        val newAddresses = foundAddresses.toMutableList()
                        newAddresses.removeAll(knownDevices)
                        knownDevices.addAll(newAddresses)
                        Timber.d("continuing with devices=${knownDevices.joinToString()}")
                        connectNextDevice()
                    }
                    else -> {
                        knownDevices.clear()
                        knownDevices.addAll(foundAddresses)
                        Timber.d("continuing setup with devices=${knownDevices.joinToString()}")
                        when {
                            knownDevices.isNotEmpty() -> connectNextDevice()
                            else -> disconnectWithState(DeviceState.PENDING_NO_PEER)
                        }
                    }
                }
            }
            else -> {
                disconnectWithState(DeviceState.PENDING_NO_PEER)
            }
        }
    }

    /**
     * Maps the device manager's upgrade outcome onto this service. STARTED is republished, SUCCESS
     * moves on to the next earphone or finishes, and FAILURE ends the whole upgrade; other states
     * are ignored.
     */
    private val upgradeStateObserver = Observer<ConnectionState> {
        when (it) {
            ConnectionState.STARTED -> {
                upgradeStateValue.updateValue(ConnectionState.STARTED)
            }
            ConnectionState.SUCCESS -> {
                onDeviceUpgraded()
            }
            ConnectionState.FAILURE -> {
                resetConnectionAndNotify(false)
            }
            else -> {}
        }
    }


    /**
     * General utility operations
     */

    private fun schedule(delayPeriod: Long, action: () -> Unit) {
        // A zero delay runs the action at once on the calling thread. Any other delay waits on the
        // IO scope and then runs the action on the main thread, and cancelling the scope in
        // onDestroy drops actions still waiting.
        when (delayPeriod) {
            0L -> action()
            else -> {
                scope.launch {
                    delay(delayPeriod)
                    withContext(Dispatchers.Main) { action() }
                }
            }
        }
    }

    /**
     * onStartCommand matches the two action strings, CHANNEL_ID names the channel created there,
     * and TAG also names the wake lock.
     */
    companion object {
        val TAG: String = GarlelorBleService::class.java.simpleName
        const val CHANNEL_ID = "com.garlelor.upgrade.NOTIFICATION"
        const val ACTION_START = "com.garlelor.upgrade.ACTION_START"
        const val ACTION_ABORT = "com.garlelor.upgrade.ACTION_ABORT"
    }
}
