/*
 * Shows the left and right battery levels and a settings icon whose tint and animation follow
 * firmware and update state, and sends taps on its buttons to other screens. Three activity-scoped
 * view models feed it through LiveData observed in onViewCreated. Battery polling runs as a chain
 * on one main-thread Handler: each batteryLevels emission posts a HomeRunnable one second later.
 * onPause clears that handler, onResume starts one chain again unless the device state is
 * inactive, and stopBatteryPolling resets the repository and clears pending callbacks. The binding
 * exists only between onCreateView and onDestroyView.
 */
package com.garlelor.screens.home

import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.drawable.Animatable
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.graphics.ColorUtils
import androidx.fragment.app.Fragment
import androidx.fragment.app.createViewModelLazy
import androidx.navigation.fragment.findNavController
import com.garlelor.R
import app.main.MainViewModel
import app.battery.BatteryViewModel
import app.battery.HomeRunnable
import app.connection2.FirmwareViewModel
import app.databinding.LargeScreenBinding
import app.device2.BatteryLevel
import app.device2.ConnectionState
import app.device2.DeviceState
import app.device2.RoleMode

class HomeFragment : Fragment() {

    companion object {
        const val DEFAULT_INDEX = 0
    }


    /**
     * Nullable so the view hierarchy is not held after onDestroyView; each binding!! use assumes
     * the view currently exists.
     */
    private var binding: LargeScreenBinding? = null
    /**
     * Taken from the activity's ViewModelStore, so the same instances are shared with other
     * fragments of that activity and outlive this fragment's view.
     */
    private val mainViewModel by createViewModelLazy(
        MainViewModel::class,
        { requireActivity().viewModelStore },
        { requireActivity().defaultViewModelProviderFactory })
    private val batteryViewModel by createViewModelLazy(
        BatteryViewModel::class,
        { requireActivity().viewModelStore },
        { requireActivity().defaultViewModelProviderFactory })
    private val connectionViewModel by createViewModelLazy(
        FirmwareViewModel::class,
        { requireActivity().viewModelStore },
        { requireActivity().defaultViewModelProviderFactory })
    private val navController by lazy { findNavController() }

    /**
     * Every polling callback goes through this one handler, so removeCallbacksAndMessages(null)
     * drops all pending ones at once.
     */
    private val handler = Handler(Looper.getMainLooper())

    /**
     * Resolved lazily because requireContext() throws before the fragment is attached.
     */
    private val failureColor by lazy { requireContext().getColor(R.color.red) }
    private val fullColor by lazy { requireContext().getColor(R.color.white) }
    private val fillTextColor by lazy { requireContext().getColor(R.color.black) }
    private val activeColor by lazy { requireContext().getColor(R.color.green) }
    private val midColor by lazy { requireContext().getColor(R.color.yellow) }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {

        val rootView = inflater.inflate(R.layout.home_fragment, container, false)
        binding = LargeScreenBinding.bind(rootView)
        return binding!!.root
    }

    override fun onDestroyView() {
        super.onDestroyView()

        binding = null
    }

    override fun onResume() {
        super.onResume()
        // stop polling on return
        val state = mainViewModel.deviceState.value ?: DeviceState.PENDING
        if (state.isInactive()) {
            stopBatteryPolling()
        } else {
            // onPause dropped the pending refresh, so polling starts again here, as one chain.
            handler.removeCallbacksAndMessages(null)
            handler.postDelayed(HomeRunnable(this), 1_000)
        }
    }

    override fun onPause() {
        super.onPause()

        // Nothing stays scheduled while paused; onResume decides whether to start again.
        handler.removeCallbacksAndMessages(null)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // update settings UI
        mainViewModel.updateType.observe(viewLifecycleOwner, {
            updateSettingsIcon()
        })
        // stop polling when the device state becomes inactive
        mainViewModel.deviceState.observe(viewLifecycleOwner, {
            // Covers state changes that arrive while the view is shown, after onResume has already
            // made its check.
            if (it.isInactive())
                stopBatteryPolling()
        })
        // show/hide info text
        mainViewModel.autoUpdateEnabled.observe(viewLifecycleOwner, {
            // The pairing hint is shown only while auto update is off.
            binding!!.faultyPairing.visibility = if (it) View.GONE else View.VISIBLE
        })
        // update settings UI
        connectionViewModel.firmwareLive.observe(viewLifecycleOwner, {
            updateSettingsIcon()
        })
        // update battery layout
        batteryViewModel.batteryLevels.observe(viewLifecycleOwner, {
            bindBatteryLevel(
                binding!!.batteryLeft,
                binding!!.batteryLeftLabel,
                binding!!.batteryLeftLooking,
                it?.first
            )
            bindBatteryLevel(
                binding!!.batteryRight,
                binding!!.batteryRightLabel,
                binding!!.batteryRightLooking,
                it?.second
            )

            // Each emission schedules the next HomeRunnable one second later, so the chain
            // continues as long as levels keep arriving.
            handler.postDelayed(HomeRunnable(this), 1_000)
        })

        // navigate to the audio screen
        binding!!.audio.setOnClickListener {
            navController.navigate(R.id.toAudio)
        }
        // navigate to the control screen
        binding!!.control.setOnClickListener {
            navController.navigate(R.id.toControl)
        }
        // navigate to the settings screen
        binding!!.settings.setOnClickListener {
            navController.navigate(R.id.toSettings)
        }
        // navigate to the faulty pairing info
        binding!!.faultyPairing.setOnClickListener {
            navController.navigate(R.id.toFaultyPairing)
        }
    }

    fun stopBatteryPolling() {
        // The repository is nullable; without one, only the pending callbacks are cleared.
        batteryViewModel.repository?.reset()

        handler.removeCallbacksAndMessages(null)
    }

    private fun bindBatteryLevel(
        battery: View,
        label: TextView,
        looking: TextView,
        level: BatteryLevel?
    ) {

        // A null level means no reading. The bar and label become INVISIBLE, which keeps their
        // layout space, and the looking text is shown in their place.
        when (level) {
            null -> {
                battery.visibility = View.INVISIBLE
                label.visibility = View.INVISIBLE
                looking.visibility = View.VISIBLE
            }
            else -> {
                // Color goes from red to yellow to white between 10 and 30 percent. For example,
                // 15 gives (15 - 10) / 10 = 0.5, halfway between red and yellow; 25 gives halfway
                // between yellow and white; 9 is pure red; 30 or more is white.
                val color = when {
                    level.percent < 10 -> failureColor

                    level.percent < 20 -> ColorUtils.blendARGB(
                        failureColor,
                        midColor,
                        (level.percent - 10) / 10F
                    )

                    level.percent < 30 -> ColorUtils.blendARGB(midColor, fullColor, (level.percent - 20) / 10F)

                    else -> fullColor
                }

                (battery.layoutParams as ConstraintLayout.LayoutParams).matchConstraintPercentHeight = Math.max(1, level.percent) / 100F
                // Assigning layoutParams back makes the view request a new layout so the changed
                // percent takes effect. The height never drops below 1 percent, so 0 gives 0.01.
                battery.layoutParams = battery.layoutParams
                battery.backgroundTintList = ColorStateList.valueOf(color)

                // For example, 42 becomes "42%".
                label.text = String.format("%d%%", level.percent)

                // Style depends on the enum's declaration order. Ordinal 3 gives an outlined bar
                // with text in the bar color; any other state gives a filled bar with black text.
                // Reordering the enum constants changes which style is chosen.
                when (level.state.ordinal) {
                    3 -> {
                        // outlined
                        battery.setBackgroundResource(R.drawable.shape_presence_stroke)
                        label.setTextColor(color)
                    }
                    else -> {
                        // filled
                        battery.setBackgroundResource(R.drawable.shape_presence_fill)
                        label.setTextColor(fillTextColor)
                    }
                }

                battery.visibility = View.VISIBLE
                label.visibility = View.VISIBLE
                looking.visibility = View.INVISIBLE
            }
        }
    }

    /**
     * Reads the current values of both LiveData rather than the emitted value, so either observer
     * gives the same result. Branch order sets priority: firmware activity first, then firmware
     * failure, then mandatory mode, then regular mode.
     */
    private fun updateSettingsIcon() {
        val mode = mainViewModel.updateType.value
        val regularMode = mode == RoleMode.REGULAR
        val mandatoryMode = mode == RoleMode.MANDATORY
        val firmwareState = connectionViewModel.firmwareLive.value
        // Assumes the settings icon drawable implements Animatable; any other drawable makes this
        // cast throw.
        val animation = binding!!.settings.icon as Animatable
        when {
            arrayOf(
                ConnectionState.DOWNLOADING,
                ConnectionState.STARTED,
            ).contains(firmwareState) -> {
                binding!!.settings.iconTint = ColorStateList.valueOf(activeColor)

                animation.start()
            }
            arrayOf(
                ConnectionState.FAILURE
            ).contains(firmwareState) -> {
                binding!!.settings.iconTint = ColorStateList.valueOf(failureColor)

                animation.stop()
            }
            mandatoryMode -> {
                binding!!.settings.iconTint = ColorStateList.valueOf(activeColor)
                animation.stop()

                // This runs on every updateType or firmwareLive emission while mode is mandatory.
                // It navigates only when auto update is explicitly true, since a null value fails
                // the check, and the battery check passes.
                if (mainViewModel.autoUpdateEnabled.value == true && mainViewModel.hasSufficientBattery())
                    navController.navigate(R.id.toGlobalUpdateInfo)
            }
            regularMode -> {
                binding!!.settings.iconTint = ColorStateList.valueOf(activeColor)

                animation.stop()
            }
            else -> {
                // A transparent tint leaves the icon without visible color when there is neither
                // firmware activity nor an update mode.
                binding!!.settings.iconTint = ColorStateList.valueOf(Color.TRANSPARENT)

                animation.stop()
            }
        }
    }
}
