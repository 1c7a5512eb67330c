/*
 * Drives the touch-control settings screen. It inflates the settings layout, connects LiveData
 * from MainViewModel and TouchViewModel to ControlFragmentObserver instances, and connects view
 * clicks to ControlFragmentClickListener instances, each one picked by an integer type. Those
 * helpers call back into showClassicPanel, showHybridPanel, getTouchViewModel and
 * getNavController, and they read the public binding field directly. The binding and the view
 * models reached through this fragment are therefore the state they all share. The binding exists
 * only between onCreateView and onDestroyView, which is why every observer is tied to the view
 * lifecycle owner.
 */
package com.garlelor.screens.control;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentViewModelLazyKt;
import androidx.navigation.NavController;
import androidx.navigation.fragment.NavHostFragment;

import com.garlelor.R;

import app.databinding.SettingsBinding;
import app.main.MainViewModel;
import app.touch.TouchViewModel;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Reflection;

public final class ControlFragment extends Fragment {
    /**
     * Set in onCreateView and cleared in onDestroyView; helpers that touch it must run only while
     * the view exists, or they dereference null.
     */
    public SettingsBinding binding;
    /**
     * Lazy because NavHostFragment.findNavController needs the fragment attached inside a
     * navigation host, which is not yet true while the constructor runs.
     */
    public final Lazy navControllerDelegate;
    public final Lazy mainViewModelDelegate;
    public final Lazy touchViewModelDelegate;

    public ControlFragment() {
        final class NavControllerProvider extends Lambda<NavController> implements Function0<NavController> {
            NavControllerProvider() {
                super(0);
            }

            @Override
            public NavController invoke() {
                return NavHostFragment.findNavController(ControlFragment.this);
            }
        }
        this.navControllerDelegate = LazyKt.lazy(new NavControllerProvider());
        // Neither view model is created until getValue is first called, either in onViewCreated or
        // by one of the helpers through getTouchViewModel.
        this.mainViewModelDelegate = FragmentViewModelLazyKt.createViewModelLazy(this, Reflection.getOrCreateKotlinClass(MainViewModel.class), new TouchSelectorStoreProvider(this), new TouchSelectorFactoryProvider(this));
        this.touchViewModelDelegate = FragmentViewModelLazyKt.createViewModelLazy(this, Reflection.getOrCreateKotlinClass(TouchViewModel.class), new TouchSelectorStoreProvider(this), new TouchSelectorFactoryProvider(this));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        SettingsBinding settingsBinding = SettingsBinding.inflate(inflater, container, false);
        this.binding = settingsBinding;
        return settingsBinding.root;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Dropping the binding lets the view hierarchy be freed while the fragment itself lives
        // on; anything still reaching binding after this fails with NullPointerException.
        this.binding = null;
    }

    /**
     * Hooks up five observers and nine click listeners, all pointing back at this fragment; the
     * integer passed to each selects its branch in onChanged or onClick.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        ((MainViewModel) this.mainViewModelDelegate.getValue()).deviceState.observe(getViewLifecycleOwner(), new ControlFragmentObserver(1, this));
        ((MainViewModel) this.mainViewModelDelegate.getValue()).autoUpdateEnabled.observe(getViewLifecycleOwner(), new ControlFragmentObserver(0, this));
        // Registered against the view lifecycle owner, so LiveData stops delivering once the view
        // is destroyed and binding is null.
        getTouchViewModel().hybridFlags.observe(getViewLifecycleOwner(), new ControlFragmentObserver(2, this));
        getTouchViewModel().deviceProfile.observe(getViewLifecycleOwner(), new ControlFragmentObserver(3, this));
        getTouchViewModel().hybridEnabled.observe(getViewLifecycleOwner(), new ControlFragmentObserver(4, this));
        // Click types: 0 help, 1 and 2 the mode buttons, 3 long-touch selector, 4 ear-detection
        // switch, 5 double-tap selector, 6 faulty pairing, 7 discard, 8 save.
        this.binding.help.setOnClickListener(new ControlFragmentClickListener(0, this));
        this.binding.hybrid.setOnClickListener(new ControlFragmentClickListener(1, this));
        this.binding.classic.setOnClickListener(new ControlFragmentClickListener(2, this));
        this.binding.longTouchValue.setOnClickListener(new ControlFragmentClickListener(3, this));
        this.binding.earDetection.setOnClickListener(new ControlFragmentClickListener(4, this));
        this.binding.doubleTapValue.setOnClickListener(new ControlFragmentClickListener(5, this));
        this.binding.faultyPairing.setOnClickListener(new ControlFragmentClickListener(6, this));
        this.binding.discard.setOnClickListener(new ControlFragmentClickListener(7, this));
        this.binding.save.setOnClickListener(new ControlFragmentClickListener(8, this));
    }

    /**
     * Only changes views; the pending profile is set by the caller beforehand when a mode button
     * was tapped.
     */
    public final void showClassicPanel() {
        this.binding.panelHint.setText(getString(R.string.touch_control_only));
        this.binding.hybridPanel.setVisibility(View.GONE);
        this.binding.classicPanel.setVisibility(View.VISIBLE);
        // Checking the mode button here keeps the toggle in step when the panel change comes from
        // an observer rather than a tap.
        this.binding.buttons.check(this.binding.classic.getId());
    }

    public final NavController getNavController() {
        return (NavController) this.navControllerDelegate.getValue();
    }

    public final TouchViewModel getTouchViewModel() {
        return (TouchViewModel) this.touchViewModelDelegate.getValue();
    }

    public final void showHybridPanel() {
        this.binding.panelHint.setText(getString(R.string.tap_and_touch_control));
        // Labels follow getTouchProfile: a profile reporting play/pause shows that label for
        // double tap, otherwise Off; voice assistant maps onto the long-touch value the same way.
        this.binding.doubleTapValue.setText(getTouchViewModel().getTouchProfile().hasPlayPause() ? getString(R.string.play_pause) : getString(R.string.off));
        this.binding.longTouchValue.setText(getTouchViewModel().getTouchProfile().hasVoiceAssistant() ? getString(R.string.voice_assistant) : getString(R.string.off));
        this.binding.hybridPanel.setVisibility(View.VISIBLE);
        this.binding.classicPanel.setVisibility(View.GONE);
        this.binding.buttons.check(this.binding.hybrid.getId());
    }
}
