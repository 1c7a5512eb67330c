/*
 * Hosts the app's navigation graph inside a coordinator layout and lays setup and status panels
 * over it, choosing them from permission, Bluetooth and device state. onStart reads the Bluetooth
 * adapter, registers a state receiver and checks location permission. Once permission and
 * Bluetooth are both on, updateSetupViews binds the application's service, and onStop unbinds it.
 * Device state changes from MainViewModel drive updateStateViews, which shows one panel or hides
 * them all and, when connected, starts a firmware check. Firmware state from FirmwareViewModel
 * drives navigation to the update screens, and a bottom sheet menu opens and closes from the
 * toggle icon and on back.
 */
package com.garlelor.screens.main

import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothDevice
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.ServiceConnection
import android.content.pm.PackageManager
import android.os.Bundle
import android.text.format.DateUtils
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Guideline
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelLazy
import androidx.lifecycle.viewModelScope
import androidx.navigation.NavController
import androidx.navigation.NavDestination
import androidx.navigation.findNavController
import app.ApplicationEventForwarder
import app.databinding.CoordinatorBinding
import app.databinding.FourButtonBinding
import app.databinding.ImageTextBinding
import app.databinding.TextButtonBinding
import app.databinding.TextButtonCardBinding
import app.databinding.TextButtonRowBinding
import app.databinding.TitleBinding
import app.databinding.TitleOnlyBinding
import app.device.DeviceViewModel
import app.bluetooth.BleScanner
import app.device2.DeviceState
import app.device2.ConnectionState
import app.device2.RoleMode
import app.auth.AppPreferences
import app.ui.LocationPermissionDialog
import app.main.BluetoothStateReceiver
import app.main.DestinationListener
import lib.ext.Extensions
import app.main.MainViewModel
import app.main.SheetStateCallback
import app.connection2.FirmwareViewModel
import com.garlelor.GarlelorApplication
import com.garlelor.R
import com.garlelor.screens.AutoStartImageView
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.button.MaterialButton
import com.google.firebase.Firebase
import com.google.firebase.analytics.ktx.analytics
import kotlinx.coroutines.launch
import timber.log.Timber

/**
 * Holds the flags that onStart and the permission result set and that updateSetupViews reads. The
 * view binding is built by hand in onCreate, and every view method unwraps it with !!, so none of
 * them may run before onCreate has assigned it.
 */
class MainActivity : AppCompatActivity() {
    companion object {
        const val NO_FLAGS: Int = 0
    }

    /**
     * Null until onCreate assigns it. The lazy bottomSheetBehavior and all panel methods
     * force-unwrap it.
     */
    @JvmField var binding: CoordinatorBinding? = null
    /**
     * When true, updateStateViews ignores device state and only calls updateToggleVisibility,
     * which hides every panel.
     */
    @JvmField var forceIdle: Boolean = false
    /**
     * Set true in onStart by checkSelfPermission or by a granted request result, and false by a
     * denied result. While false, updateSetupViews shows the permissions panel.
     */
    private var permissionGranted: Boolean = false
    /**
     * Read from the default adapter on every onStart. While false, updateSetupViews shows the
     * Bluetooth panel and the connecting screen says Bluetooth is being enabled.
     */
    @JvmField var bluetoothEnabled: Boolean = false

    /**
     * Resolved on first use from the menu panel root, so it must not be read before binding is
     * set. In onCreate it is first read when the sheet callback is added.
     */
    val bottomSheetBehavior: BottomSheetBehavior<ConstraintLayout> by lazy {
        val behavior: BottomSheetBehavior<ConstraintLayout> =
            BottomSheetBehavior.from(binding!!.mainPanel.root)
        behavior
    }
    /**
     * Activity-scoped view model, created with the default factory on first access. Its
     * deviceState drives the status panels.
     */
    val mainViewModel: MainViewModel by ViewModelLazy(
        MainViewModel::class, { viewModelStore }, { defaultViewModelProviderFactory }
    )
    /**
     * Found by the navigation_host view id, which resolves only after setContentView in onCreate.
     */
    val navController: NavController by lazy {
        findNavController(R.id.navigation_host)
    }
    /**
     * Read from an integer resource and passed to requestPermissions. onRequestPermissionsResult
     * looks for the location permission by name in the returned array instead of comparing this
     * code.
     */
    private val requestCode: Int by lazy {
        resources.getInteger(R.integer.request_code_location_permission)
    }
    /**
     * Application-wide preferences. onStart reads the hardware check flag from them.
     */
    private val settings: AppPreferences by lazy {
        return@lazy (application as GarlelorApplication).preferences
    }
    /**
     * Activity-scoped firmware view model. Its firmwareLive state drives the update navigation and
     * the back-press handling.
     */
    val updateViewModel: FirmwareViewModel by ViewModelLazy(
        FirmwareViewModel::class, { viewModelStore }, { defaultViewModelProviderFactory }
    )
    /**
     * Created once and reused, so the instance registered in onStart is the same one unregistered
     * in onStop.
     */
    private val bluetoothReceiver: BluetoothStateReceiver by lazy { BluetoothStateReceiver(this) }
    /**
     * The same instance is added in onCreate and removed in onDestroy. Removal needs that
     * identical object.
     */
    private val bottomSheetCallback: SheetStateCallback by lazy { SheetStateCallback(this) }
    /**
     * Like the sheet callback, this one listener object is added to navController in onCreate and
     * removed in onDestroy.
     */
    private val navControllerListener: DestinationListener by lazy { DestinationListener(this) }

    /**
     * Hides the sheet and resets the toggle to the menu glyph. The icon's click handler then sees
     * STATE_HIDDEN and expands the sheet on the next click.
     */
    fun hideMenu() {
        val behavior = bottomSheetBehavior
        behavior.state = BottomSheetBehavior.STATE_HIDDEN
        binding!!.icon.setImageResource(R.drawable.ic_custom_menu_24)
    }

    /**
     * Called after the permission or Bluetooth flags change. When both are on, it leaves the
     * panels as they are and clears every pending callback and message on the application's
     * handler. It then binds the service only if app.serviceConnection is null, so repeated calls
     * do not bind twice. If bindService returns false, the connection is not stored, and the next
     * call tries again.
     */
    fun updateSetupViews() {
        // Setup panels take priority: missing location permission shows permissionsPanel, disabled
        // Bluetooth shows bluetoothPanel. Visibility 0 is VISIBLE and 4 is INVISIBLE, so hidden
        // panels keep their layout space.
        if (!permissionGranted) {
            val binding = binding!!
            binding.connectingPanel.image.setVisibility(View.INVISIBLE)
            binding.permissionsPanel.root.setVisibility(View.VISIBLE)
            binding.bluetoothPanel.root.setVisibility(View.INVISIBLE)
            binding.connectingPanel.root.setVisibility(View.INVISIBLE)
            binding.pendingPanel.root.setVisibility(View.INVISIBLE)
            binding.applyingUpgradePanel.root.setVisibility(View.INVISIBLE)
            binding.repairNeededPanel.root.setVisibility(View.INVISIBLE)
        } else if (!bluetoothEnabled) {
            val binding = binding!!
            binding.connectingPanel.image.setVisibility(View.INVISIBLE)
            binding.permissionsPanel.root.setVisibility(View.INVISIBLE)
            binding.bluetoothPanel.root.setVisibility(View.VISIBLE)
            binding.connectingPanel.root.setVisibility(View.INVISIBLE)
            binding.pendingPanel.root.setVisibility(View.INVISIBLE)
            binding.applyingUpgradePanel.root.setVisibility(View.INVISIBLE)
            binding.repairNeededPanel.root.setVisibility(View.INVISIBLE)
        } else {
            val app = application as GarlelorApplication
            // A null token removes every callback and message queued on this handler.
            app.handler.removeCallbacksAndMessages(null)
            if (app.serviceConnection == null) {
                val connection = GarlelorApplication.Connection(ApplicationEventForwarder(app))
                // BIND_AUTO_CREATE creates the service if it is not running. The connection is
                // stored only when binding succeeds, and that stored connection is what onStop
                // unbinds.
                if (app.bindService(Intent(app.serviceIntent), connection, Context.BIND_AUTO_CREATE)) {
                    app.serviceConnection = connection
                } else {
                    app.unbindService(connection)
                }
            }
        }
    }

    /**
     * Observer of deviceState. The branches are tested in order: connecting, then the pending set,
     * upgrade, repair and finally connected. A state that matches none of them leaves the views
     * unchanged. Permission and Bluetooth flags are not checked, so this can replace a setup panel
     * shown by updateSetupViews.
     */
    fun updateStateViews() {
        if (forceIdle) {
            updateToggleVisibility()
            return
        }
        // With no state yet, the method returns without touching any view.
        val status: DeviceState = mainViewModel.deviceState.value ?: return
        // Tested first, so any state for which isConnecting is true shows the connecting screen,
        // even if it would also match a later branch.
        if (status.isConnecting()) {
            showConnectingScreen()
        } else if (status in arrayOf(
                DeviceState.PENDING, DeviceState.PENDING_NO_BOND,
                DeviceState.PENDING_NO_GAIA, DeviceState.PENDING_NO_PEER, DeviceState.PENDING_TIMEOUT,
                DeviceState.PENDING_NO_MEDIA_CONNECTION
            )
        ) {
            // Each pending state shows only the pending panel, with a hint for that state and the
            // menu icon visible.
            val binding = binding!!
            binding.connectingPanel.image.setVisibility(View.INVISIBLE)
            binding.permissionsPanel.root.setVisibility(View.INVISIBLE)
            binding.bluetoothPanel.root.setVisibility(View.INVISIBLE)
            binding.connectingPanel.root.setVisibility(View.INVISIBLE)
            binding.pendingPanel.root.setVisibility(View.VISIBLE)
            binding.applyingUpgradePanel.root.setVisibility(View.INVISIBLE)
            binding.repairNeededPanel.root.setVisibility(View.INVISIBLE)
            val hint: TextView = binding.pendingPanel.title
            val current: DeviceState? = mainViewModel.deviceState.value
            // Hint text for the pending state, chosen by its ordinal
            var hintText: CharSequence = ""
            if (current != null) {
                // Ordinals 0, 1, 3, 4 and 5 each get their own hint. Ordinal 2 and any ordinal
                // above 5 give an empty hint; for example, ordinal 4 sets the charging reminder.
                hintText = when (current.ordinal) {
                    0 -> getText(R.string.could_not_connect_to_your_earphones)
                    1 -> getText(R.string.check_that_you_have_paired_your_earphones)
                    3 -> getText(R.string.try_putting_earphones_in_case_with_lid_open)
                    4 -> getText(R.string.make_sure_your_earphones_are_sufficiently_charged)
                    5 -> getText(R.string.make_sure_you_have_media_connection)
                    else -> ""
                }
            }
            // Always set, even to empty, so a hint from an earlier pending state never stays on
            // screen.
            hint.setText(hintText)
            binding.icon.setVisibility(View.VISIBLE)
        } else if (status == DeviceState.APPLYING_UPGRADE) {
            // Unlike the pending and repair branches, this one leaves the icon's visibility as it
            // was.
            val binding = binding!!
            binding.connectingPanel.image.setVisibility(View.INVISIBLE)
            binding.permissionsPanel.root.setVisibility(View.INVISIBLE)
            binding.bluetoothPanel.root.setVisibility(View.INVISIBLE)
            binding.connectingPanel.root.setVisibility(View.INVISIBLE)
            binding.pendingPanel.root.setVisibility(View.INVISIBLE)
            binding.applyingUpgradePanel.root.setVisibility(View.VISIBLE)
            binding.repairNeededPanel.root.setVisibility(View.INVISIBLE)
        } else if (status == DeviceState.REPAIR_NEEDED) {
            val binding = binding!!
            binding.connectingPanel.image.setVisibility(View.INVISIBLE)
            binding.permissionsPanel.root.setVisibility(View.INVISIBLE)
            binding.bluetoothPanel.root.setVisibility(View.INVISIBLE)
            binding.connectingPanel.root.setVisibility(View.INVISIBLE)
            binding.pendingPanel.root.setVisibility(View.INVISIBLE)
            binding.applyingUpgradePanel.root.setVisibility(View.INVISIBLE)
            binding.repairNeededPanel.root.setVisibility(View.VISIBLE)
            binding.icon.setVisibility(View.VISIBLE)
        } else if (status.isConnected()) {
            // Connected: all panels are cleared and the icon shows only on the home destination,
            // then the firmware check path is chosen.
            updateToggleVisibility()
            val viewModel: MainViewModel = mainViewModel
            Timber.i("Checking for updates!")
            // With no repository there is no update status to consult, so the check goes ahead.
            val repository: DeviceViewModel? = viewModel.repository
            if (repository != null) {
                val currentStatus: ConnectionState? = repository.status?.value
                // An update in progress ends the method before any firmware check starts.
                if (currentStatus != null && currentStatus.isUpdating()) {
                    Timber.d("Cannon check for updates while an update is ongoing")
                    return
                }
            }
            // The preferences entry under firmwareCheckedKey holds the time of the last server
            // check. A missing entry reads as 0, so now minus 0 is always more than a day and the
            // server is asked.
            val preferences: AppPreferences = viewModel.deviceService
            val lastCheck: Long = preferences.preferences
                .getLong(preferences.firmwareCheckedKey, 0)
            // Example: if the last check was 25 hours ago, the difference exceeds DAY_IN_MILLIS
            // (86,400,000 ms) and checkForUpdates runs. At 23 hours, checkVersion gets the stored
            // firmware instead.
            val now: Long = System.currentTimeMillis()
            // Ask the server at most once a day, otherwise use the cached firmware info
            if (now - lastCheck > DateUtils.DAY_IN_MILLIS) {
                // Launched in viewModelScope, so the check belongs to the view model rather than
                // to this activity instance.
                viewModel.viewModelScope.launch { viewModel.checkForUpdates() }
            } else {
                // Uses the firmware info already held by deviceService.
                viewModel.checkVersion(viewModel.deviceService.getFirmware())
            }
        }
    }

    /**
     * onStart passes true, which shows LocationPermissionDialog only when the system says a
     * rationale is due. The review button passes false and always goes straight to the system
     * request. Either way, the answer arrives in onRequestPermissionsResult.
     */
    fun requestLocationPermission(
        asRationale: Boolean
    ): Unit {
        // Both conditions must hold. Without a due rationale, even asRationale true falls through
        // to the direct request.
        if (ActivityCompat.shouldShowRequestPermissionRationale(this, "android.permission.ACCESS_FINE_LOCATION") && asRationale) {
            val dialog: LocationPermissionDialog = LocationPermissionDialog()
            dialog.show(supportFragmentManager, "RationaleDialog")
        } else {
            val permission: Array<String> = arrayOf("android.permission.ACCESS_FINE_LOCATION")
            ActivityCompat.requestPermissions(this, permission, requestCode)
        }
    }

    /**
     * Shows only the connecting panel and its image. It is also called right after the Bluetooth
     * button starts the adapter, while bluetoothEnabled is still false from onStart, so the
     * subtitle then says Bluetooth is being enabled.
     */
    fun showConnectingScreen() {
        val binding = binding!!
        binding.permissionsPanel.root.setVisibility(View.INVISIBLE)
        binding.bluetoothPanel.root.setVisibility(View.INVISIBLE)
        binding.pendingPanel.root.setVisibility(View.INVISIBLE)
        binding.applyingUpgradePanel.root.setVisibility(View.INVISIBLE)
        binding.repairNeededPanel.root.setVisibility(View.INVISIBLE)
        binding.connectingPanel.root.setVisibility(View.VISIBLE)
        binding.connectingPanel.image.setVisibility(View.VISIBLE)
        binding.connectingPanel.subtitle
            .setText(
                if (bluetoothEnabled) {
                    getString(R.string.looking_for_earphones)
                } else {
                    getString(R.string.enabling_bluetooth)
                }
            )
        val status: DeviceState? = mainViewModel.deviceState.value
        // The title shows only when the state's ordinal is 6. Any other state, or none, sets GONE,
        // so the title takes no layout space.
        binding.connectingPanel.title.setVisibility(if (status == null || status.ordinal != 6) View.GONE else View.VISIBLE)
        binding.icon.setVisibility(View.VISIBLE)
    }

    /**
     * Hides every panel and shows the menu icon only on destination_home. On other destinations
     * the icon is INVISIBLE and keeps its space.
     */
    fun updateToggleVisibility() {
        val binding = binding!!
        binding.connectingPanel.image.setVisibility(View.INVISIBLE)
        binding.permissionsPanel.root.setVisibility(View.INVISIBLE)
        binding.bluetoothPanel.root.setVisibility(View.INVISIBLE)
        binding.connectingPanel.root.setVisibility(View.INVISIBLE)
        binding.pendingPanel.root.setVisibility(View.INVISIBLE)
        binding.applyingUpgradePanel.root.setVisibility(View.INVISIBLE)
        binding.repairNeededPanel.root.setVisibility(View.INVISIBLE)
        val destination: NavDestination? = navController.currentDestination
        binding.icon.setVisibility(
            if (destination != null && destination.id == R.id.destination_home) View.VISIBLE else View.INVISIBLE
        )
    }

    /**
     * While firmware is updating, back sends the whole task to the background instead of
     * finishing. Otherwise an expanded menu is hidden first, and only a sheet that is not expanded
     * lets back proceed as usual.
     */
    override fun onBackPressed() {
        val status: ConnectionState? = updateViewModel.firmwareLive.value
        if (status != null && status.isUpdating()) {
            // Passing true moves the task back even when this activity is not the task's root.
            moveTaskToBack(true)
            return
        }
        val behavior = bottomSheetBehavior
        if (behavior.state != BottomSheetBehavior.STATE_EXPANDED) {
            super.onBackPressed()
        } else {
            val behavior = bottomSheetBehavior
            behavior.state = BottomSheetBehavior.STATE_HIDDEN
        }
    }

    /** Looks up a required child view and fails with the missing view's resource name. */
    private fun <T : View> View.requireView(id: Int): T {
        return this.findViewById<T>(id)
            ?: throw NullPointerException("Missing required view with ID: " + this.resources.getResourceName(id))
    }

    /**
     * Builds the binding by hand. Each panel root is found by id and wrapped with its child views,
     * and a missing id throws with that resource's name, so layout and code must agree. It then
     * wires the click handlers, observes both view models, registers the sheet and navigation
     * listeners and starts with the menu hidden.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Inflated with no parent. The root must be a CoordinatorLayout for the cast when
        // CoordinatorBinding is built.
        val root: View = LayoutInflater
            .from(this).inflate(R.layout.main_activity, null, false)
        val applyingUpgradePanel: ConstraintLayout = root.requireView(R.id.applying_upgrade)
        val applyingUpgradePanelBinding = TitleOnlyBinding(
            applyingUpgradePanel,
            applyingUpgradePanel.requireView<TextView>(R.id.message),
            applyingUpgradePanel.requireView<TextView>(R.id.subtitle)
        )
        val bluetoothPanel: ConstraintLayout = root.requireView(R.id.bluetooth)
        val bluetoothPanelBinding = TextButtonBinding(
            bluetoothPanel,
            bluetoothPanel.requireView<TextView>(R.id.bluetooth_message),
            bluetoothPanel.requireView<MaterialButton>(R.id.enable)
        )
        val connectingPanel: ConstraintLayout = root.requireView(R.id.connecting)
        val connectingPanelBinding = ImageTextBinding(
            connectingPanel,
            connectingPanel.requireView<TextView>(R.id.extra),
            connectingPanel.requireView<TextView>(R.id.message),
            connectingPanel.requireView<AutoStartImageView>(R.id.pulsar)
        )
        val mainPanel: ConstraintLayout = root.requireView(R.id.menu)
        val mainPanelBinding = FourButtonBinding(
            mainPanel,
            mainPanel.requireView<MaterialButton>(R.id.about),
            mainPanel.requireView<MaterialButton>(R.id.chat),
            mainPanel.requireView<View>(R.id.divider1),
            mainPanel.requireView<View>(R.id.divider2),
            mainPanel.requireView<View>(R.id.divider3),
            mainPanel.requireView<View>(R.id.divider4),
            mainPanel.requireView<View>(R.id.divider5),
            mainPanel.requireView<MaterialButton>(R.id.faq),
            mainPanel.requireView<Guideline>(R.id.guide_bottom),
            mainPanel.requireView<Guideline>(R.id.guide_top),
            mainPanel.requireView<MaterialButton>(R.id.store)
        )
        val pendingPanel: ConstraintLayout = root.requireView(R.id.pending)
        val pendingPanelBinding = TextButtonRowBinding(
            pendingPanel,
            pendingPanel.requireView<TextView>(R.id.message),
            pendingPanel.requireView<MaterialButton>(R.id.reconnect),
            pendingPanel.requireView<TextView>(R.id.subtitle)
        )
        val permissionsPanel: ConstraintLayout = root.requireView(R.id.permissions)
        val permissionsPanelBinding = TextButtonCardBinding(
            permissionsPanel,
            permissionsPanel.requireView<TextView>(R.id.permissions_message),
            permissionsPanel.requireView<MaterialButton>(R.id.review)
        )
        val repairNeededPanel: ConstraintLayout = root.requireView(R.id.repair_needed)
        val repairNeededPanelBinding = TitleBinding(
            repairNeededPanel,
            repairNeededPanel.requireView<TextView>(R.id.message),
            repairNeededPanel.requireView<TextView>(R.id.subtitle)
        )
        val toggle: AppCompatImageView = root.requireView(R.id.toggle)
        val binding = CoordinatorBinding(
            root as CoordinatorLayout,
            applyingUpgradePanelBinding,
            bluetoothPanelBinding,
            connectingPanelBinding,
            mainPanelBinding,
            pendingPanelBinding,
            permissionsPanelBinding,
            repairNeededPanelBinding,
            toggle
        )
        // Stored in the field before setContentView, so the lazy properties and the listeners that
        // read binding can find it.
        val coordinator: CoordinatorBinding = binding.also { this.binding = it }
        // Must come before any navController access, since findNavController searches this content
        // view for navigation_host.
        setContentView(coordinator.root)
        Firebase.analytics
        // The reconnect button restarts the device scan through the repository. With no
        // repository, the click does nothing.
        coordinator.pendingPanel.button.setOnClickListener {
            mainViewModel.repository?.scanForDevices()
        }
        // Passes false to skip the rationale dialog and request the permission directly.
        coordinator.permissionsPanel.button.setOnClickListener { requestLocationPermission(false) }
        coordinator.bluetoothPanel.button.setOnClickListener {
            // enable() returns true once turning the adapter on has begun. The connecting screen
            // is shown at once, without waiting for the adapter state broadcast.
            val adapter: BluetoothAdapter? = BluetoothAdapter.getDefaultAdapter()
            if (adapter != null && adapter!!.enable()) {
                showConnectingScreen()
            }
        }
        // Toggles the menu. Any state other than hidden, such as expanded, collapsed or settling,
        // closes it. Hidden expands it and swaps the icon to the close glyph.
        coordinator.icon.setOnClickListener {
            val behavior = bottomSheetBehavior
            if (behavior.state != BottomSheetBehavior.STATE_HIDDEN) {
                hideMenu()
            } else {
                bottomSheetBehavior.state = BottomSheetBehavior.STATE_EXPANDED
                this.binding!!.icon.setImageResource(R.drawable.ic_custom_close_24)
            }
        }
        // Each menu entry navigates first and then hides the sheet, which also restores the menu
        // icon.
        coordinator.mainPanel.about.setOnClickListener {
            navController.navigate(R.id.toAbout)
            hideMenu()
        }
        coordinator.mainPanel.chat.setOnClickListener {
            navController.navigate(R.id.toChat)
            hideMenu()
        }
        coordinator.mainPanel.faq.setOnClickListener {
            navController.navigate(R.id.toSupport)
            hideMenu()
        }
        coordinator.mainPanel.store.setOnClickListener {
            navController.navigate(R.id.toStore)
            hideMenu()
        }
        // Any new device state re-renders the panels. updateStateViews reads the value back from
        // the view model rather than taking it from the observer.
        mainViewModel.deviceState.observe(
            /* owner */ this,
            Observer<DeviceState> { updateStateViews() }
        )
        // Navigation keyed on the firmware state's ordinal. 1 and 2 open the progress screen only
        // when updateType is REGULAR or MANDATORY, 3 opens success, 4 opens failure, and any other
        // ordinal does nothing. For example, ordinal 2 with a null updateType stays put.
        updateViewModel.firmwareLive.observe(
            /* owner */ this,
            Observer<ConnectionState> { state ->
                when (state.ordinal) {
                    1 -> {
                        val type: RoleMode? = mainViewModel.updateType.value
                        if (type != null && type in arrayOf(RoleMode.REGULAR, RoleMode.MANDATORY)) {
                            navController.navigate(R.id.toGlobalUpdateProgress)
                        }
                    }
                    2 -> {
                        val mode: RoleMode? = mainViewModel.updateType.value
                        if (mode != null && mode in arrayOf(RoleMode.REGULAR, RoleMode.MANDATORY)) {
                            navController.navigate(R.id.toGlobalUpdateProgress)
                        }
                    }
                    3 -> navController.navigate(R.id.toGlobalUpdateSuccess)
                    4 -> navController.navigate(R.id.toGlobalUpdateFailure)
                }
            }
        )
        // Added after setContentView so navController can be found. onDestroy removes these same
        // lazy instances.
        val behavior = bottomSheetBehavior
        val callback = bottomSheetCallback
        behavior.addBottomSheetCallback(callback)
        navController.addOnDestinationChangedListener(navControllerListener)
        // Starts with the sheet hidden and the icon showing the menu glyph.
        hideMenu()
    }

    /**
     * Removes the sheet callback and destination listener added in onCreate, using the same lazy
     * instances.
     */
    override fun onDestroy() {
        super.onDestroy()
        val behavior = bottomSheetBehavior
        val callback = bottomSheetCallback
        behavior.removeBottomSheetCallback(callback)
        val controller = navController
        val listener = navControllerListener
        controller.removeOnDestinationChangedListener(listener)
    }

    /**
     * setIntent comes first so getIntent returns this newest intent. Only VIEW intents navigate:
     * firmware ordinal 1 or 2 opens the progress screen, and anything else opens the update info
     * screen, including when there is no firmware state yet.
     */
    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        setIntent(intent)
        if (intent?.action != "android.intent.action.VIEW") {
            return
        }
        val status: ConnectionState? = updateViewModel.firmwareLive.value
        if (status != null) {
            when (status.ordinal) {
                1, 2 -> {
                    navController.navigate(R.id.toGlobalUpdateProgress)
                    return
                }
            }
        }
        navController.navigate(R.id.toGlobalUpdateInfo)
    }

    /**
     * Finds the location entry by name, not by requestCode or position. Denied clears the flag and
     * granted sets it, and either way updateSetupViews refreshes the panels.
     */
    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        val index: Int = permissions.indexOf("android.permission.ACCESS_FINE_LOCATION")
        // An interrupted request delivers empty arrays: nothing was answered, so nothing changes.
        if (index == -1) return
        val result: Int = grantResults[index]
        if (result != PackageManager.PERMISSION_DENIED) {
            if (result == PackageManager.PERMISSION_GRANTED) {
                permissionGranted = true
                updateSetupViews()
            }
        } else {
            permissionGranted = false
            updateSetupViews()
        }
    }

    /**
     * Runs on each return to the foreground. It registers the Bluetooth receiver, refreshes
     * bluetoothEnabled and may collect paired GAIA-capable addresses. It then checks location
     * permission: granted continues into updateSetupViews, and denied starts the request with the
     * rationale allowed.
     */
    override fun onStart() {
        super.onStart()
        // Registered here and unregistered in onStop, so adapter state changes arrive only while
        // the activity is started.
        registerReceiver(bluetoothReceiver, IntentFilter("android.bluetooth.adapter.action.STATE_CHANGED"))
        val adapter: BluetoothAdapter? = BluetoothAdapter.getDefaultAdapter()
        // A device without a Bluetooth adapter counts as disabled.
        bluetoothEnabled = adapter != null && adapter!!.isEnabled()
        // hardwareCheckKey defaults to true, so the paired-device pass runs unless the preference
        // has been stored as false.
        if (settings.preferences.getBoolean(settings.hardwareCheckKey, true)) {
            BleScanner.instance
            val defaultAdapter: BluetoothAdapter? = BluetoothAdapter.getDefaultAdapter()
            // With no adapter this is null, and that path yields an empty address list.
            val pairedDevices: Set<BluetoothDevice>? = defaultAdapter?.bondedDevices
            val registeredAddresses: Collection<String>
            if (pairedDevices == null) {
                registeredAddresses = emptyList()
            } else {
                // Classic devices that advertise the GAIA service
                val classicDevices = ArrayList<BluetoothDevice>()
                // Keeps only devices whose type is exactly classic, so LE-only and dual-mode
                // devices are skipped.
                for (device in pairedDevices) {
                    if (device.type == BluetoothDevice.DEVICE_TYPE_CLASSIC) {
                        classicDevices.add(device)
                    }
                }
                val gaiaDevices = ArrayList<BluetoothDevice>()
                for (device in classicDevices) {
                    // The cached service UUIDs may be null, and then the device counts as
                    // unsupported.
                    val parcelUuids = device.uuids
                    var supported = false
                    if (parcelUuids != null) {
                        for (uuid in parcelUuids) {
                            // The first UUID for which Extensions.matchesUuid returns true against
                            // firstUuid and firstUuidMask marks the device supported and ends the
                            // loop.
                            if (Extensions.matchesUuid(uuid, BleScanner.firstUuid, BleScanner.firstUuidMask)) {
                                supported = true
                                break
                            }
                        }
                    }
                    if (supported) {
                        gaiaDevices.add(device)
                    }
                }
                val addresses = ArrayList<String>()
                for (device in gaiaDevices) {
                    val address = device.address
                    // Devices with a null address are left out.
                    if (address != null) {
                        addresses.add(address)
                    }
                }
                registeredAddresses = addresses
            }
            registeredAddresses.isEmpty()
        }
        // Checked on every start, so a permission revoked while the activity was stopped is
        // noticed here.
        val result: Int = ContextCompat.checkSelfPermission(this, "android.permission.ACCESS_FINE_LOCATION")
        if (result != PackageManager.PERMISSION_DENIED) {
            if (result == PackageManager.PERMISSION_GRANTED) {
                permissionGranted = true
                updateSetupViews()
            }
        } else {
            // Denied: ask again, letting requestLocationPermission show the rationale dialog if
            // the system says one is due.
            requestLocationPermission(true)
        }
    }

    /**
     * Undoes onStart: unregisters the receiver and unbinds the service bound by updateSetupViews.
     * It then clears serviceConnection so the next updateSetupViews binds again.
     */
    override fun onStop() {
        super.onStop()
        unregisterReceiver(bluetoothReceiver)
        val app = application as GarlelorApplication
        val connection: ServiceConnection? = app.serviceConnection
        if (connection != null) {
            app.unbindService(connection)
        }
        app.serviceConnection = null
    }
}
