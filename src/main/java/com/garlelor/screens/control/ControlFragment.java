package com.garlelor.screens.control;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentViewModelLazyKt;
import androidx.navigation.NavController;
import androidx.navigation.fragment.NavHostFragment;

import com.garlelor.R;
import com.google.android.material.button.MaterialButtonToggleGroup;

import app.databinding.SettingsBinding;
import app.main.MainViewModel;
import app.touch.TouchViewModel;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Reflection;

/**
 * Screen for choosing how the earbuds respond to touch: classic touch-only or hybrid
 * tap-and-touch, with pending changes saved or discarded by the user.
 */
public final class ControlFragment extends Fragment {
    public static final int DEFAULT_FLAG = 0;
    public SettingsBinding binding;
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
        // The nav controller is resolved lazily, on first use, so the fragment need not be
        // attached yet when this constructor runs.
        this.navControllerDelegate = LazyKt.lazy(new NavControllerProvider());
        // Both view models are scoped to the activity's view model store and factory, so this
        // screen shares one instance with any other fragment of the same activity.
        this.mainViewModelDelegate = FragmentViewModelLazyKt.createViewModelLazy(this, Reflection.getOrCreateKotlinClass(MainViewModel.class), new TouchSelectorStoreProvider(this), new TouchSelectorFactoryProvider(this));
        this.touchViewModelDelegate = FragmentViewModelLazyKt.createViewModelLazy(this, Reflection.getOrCreateKotlinClass(TouchViewModel.class), new TouchSelectorStoreProvider(this), new TouchSelectorFactoryProvider(this));
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        // The binding is only valid between onCreateView and onDestroyView; observers and click
        // handlers read it without a null check, so they must stay tied to the view lifecycle.
        SettingsBinding settingsBinding = SettingsBinding.inflate(layoutInflater, viewGroup, false);
        this.binding = settingsBinding;
        ConstraintLayout constraintLayout2 = settingsBinding.root;
        return constraintLayout2;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cleared so a destroyed view hierarchy is not kept alive while the fragment stays on the
        // back stack.
        this.binding = null;
    }

    @Override
    public void onViewCreated(View view, Bundle bundle) {
        ((MainViewModel) this.mainViewModelDelegate.getValue()).deviceState.observe(getViewLifecycleOwner(), new ControlFragmentObserver(1, this));
        ((MainViewModel) this.mainViewModelDelegate.getValue()).autoUpdateEnabled.observe(getViewLifecycleOwner(), new ControlFragmentObserver(0, this));
        // Every observer uses the view lifecycle owner, so no callback can arrive after the
        // binding has been set to null.
        getTouchViewModel().hybridFlags.observe(getViewLifecycleOwner(), new ControlFragmentObserver(2, this));
        getTouchViewModel().deviceProfile.observe(getViewLifecycleOwner(), new ControlFragmentObserver(3, this));
        getTouchViewModel().hybridEnabled.observe(getViewLifecycleOwner(), new ControlFragmentObserver(4, this));
        // Listener types 0 to 8 must match the case numbers in
        // ControlFragmentClickListener.onClick; changing one side alone wires a view to the wrong
        // action.
        SettingsBinding binding2 = this.binding;
        binding2.help.setOnClickListener(new ControlFragmentClickListener(0, this));
        SettingsBinding binding3 = this.binding;
        binding3.hybrid.setOnClickListener(new ControlFragmentClickListener(1, this));
        SettingsBinding binding4 = this.binding;
        binding4.classic.setOnClickListener(new ControlFragmentClickListener(2, this));
        SettingsBinding binding5 = this.binding;
        binding5.longTouchValue.setOnClickListener(new ControlFragmentClickListener(3, this));
        SettingsBinding binding6 = this.binding;
        binding6.earDetection.setOnClickListener(new ControlFragmentClickListener(4, this));
        SettingsBinding binding7 = this.binding;
        binding7.doubleTapValue.setOnClickListener(new ControlFragmentClickListener(5, this));
        SettingsBinding binding8 = this.binding;
        binding8.faultyPairing.setOnClickListener(new ControlFragmentClickListener(6, this));
        SettingsBinding binding9 = this.binding;
        binding9.discard.setOnClickListener(new ControlFragmentClickListener(7, this));
        SettingsBinding binding10 = this.binding;
        binding10.save.setOnClickListener(new ControlFragmentClickListener(8, this));
    }

    /**
     * Shows the touch-only panel, hides the hybrid one and checks the classic toggle; it is called
     * both from a profile update and from a user tap.
     */
    public final void showClassicPanel() {
        SettingsBinding binding2 = this.binding;
        TextView textView = binding2.panelHint;
        String string = getString(R.string.touch_control_only);
        textView.setText(string);
        SettingsBinding binding3 = this.binding;
        ViewGroup viewGroup = binding3.hybridPanel;
        // 8 is View.GONE, so the hidden panel takes no layout space.
        viewGroup.setVisibility(8);
        SettingsBinding binding4 = this.binding;
        ViewGroup viewGroup2 = binding4.classicPanel;
        viewGroup2.setVisibility(0);
        SettingsBinding binding5 = this.binding;
        MaterialButtonToggleGroup materialButtonToggleGroup = binding5.buttons;
        SettingsBinding binding6 = this.binding;
        Button button = binding6.classic;
        // Checking the toggle here keeps it in step when the panel is switched from code rather
        // than by a tap.
        materialButtonToggleGroup.check(button.getId());
    }

    public final NavController getNavController() {
        return (NavController) this.navControllerDelegate.getValue();
    }

    public final TouchViewModel getTouchViewModel() {
        return (TouchViewModel) this.touchViewModelDelegate.getValue();
    }

    /**
     * Shows the hybrid panel with summaries read from the pending or current touch profile: "off"
     * whenever that profile lacks the action.
     */
    public final void showHybridPanel() {
        SettingsBinding binding2 = this.binding;
        TextView textView = binding2.panelHint;
        String string = getString(R.string.tap_and_touch_control);
        textView.setText(string);
        SettingsBinding binding3 = this.binding;
        TextView textView2 = binding3.doubleTapValue;
        textView2.setText(getTouchViewModel().getTouchProfile().hasPlayPause() ? getString(R.string.play_pause) : getString(R.string.off));
        SettingsBinding binding4 = this.binding;
        TextView textView3 = binding4.longTouchValue;
        textView3.setText(getTouchViewModel().getTouchProfile().hasVoiceAssistant() ? getString(R.string.voice_assistant) : getString(R.string.off));
        SettingsBinding binding5 = this.binding;
        ViewGroup viewGroup = binding5.hybridPanel;
        viewGroup.setVisibility(0);
        SettingsBinding binding6 = this.binding;
        ViewGroup viewGroup2 = binding6.classicPanel;
        viewGroup2.setVisibility(8);
        SettingsBinding binding7 = this.binding;
        MaterialButtonToggleGroup materialButtonToggleGroup = binding7.buttons;
        SettingsBinding binding8 = this.binding;
        Button button = binding8.hybrid;
        materialButtonToggleGroup.check(button.getId());
    }
}
