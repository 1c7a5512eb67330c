/*
 * Shows an audio screen whose gain slider mirrors and sets a device gain kept on a 0 to 255 scale.
 * onCreateView inflates the layout and builds the binding, and onViewCreated then wires two
 * LiveData observers and the slider listener, so every later step depends on binding having been
 * set first. When MainViewModel's deviceState reports a connection, the repository is asked to
 * refresh the gain. Each batteryStatus value is scaled onto the slider and shown as text.
 * Releasing the slider scales its position back to 0 to 255, sends it through setAudioLevel and
 * writes it into batteryStatus, which feeds the same observer.
 */
package com.garlelor.screens.home;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentViewModelLazyKt;
import androidx.lifecycle.Observer;

import app.databinding.SeekBarBinding;
import app.device.DeviceViewModel;
import app.device2.DeviceState;
import app.battery.BatteryViewModel;
import app.main.MainViewModel;

import com.garlelor.R;
import com.garlelor.screens.control.TouchSelectorFactoryProvider;
import com.garlelor.screens.control.TouchSelectorStoreProvider;

import kotlin.Lazy;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Reflection;
import kotlin.math.MathKt;

public final class AudioFragment extends Fragment {
    public static final int DEFAULT_INDEX = 0;
    /**
     * Holds a value only between onCreateView and onDestroyView. The observers and
     * GainSeekListener read it without a null check, so they must run only while the view exists.
     */
    public SeekBarBinding binding;
    /**
     * Created on the first getValue() call, with its store and factory taken from the
     * TouchSelector providers built around this fragment.
     */
    public final Lazy settingsViewModel = FragmentViewModelLazyKt.createViewModelLazy(this, Reflection.getOrCreateKotlinClass(MainViewModel.class), new TouchSelectorStoreProvider(this), new TouchSelectorFactoryProvider(this));
    /**
     * Typed as BatteryViewModel. Its repository and batteryStatus carry the gain, and the code
     * reaches it through getAudioViewModel().
     */
    public final Lazy audioViewModel = FragmentViewModelLazyKt.createViewModelLazy(this, Reflection.getOrCreateKotlinClass(BatteryViewModel.class), new TouchSelectorStoreProvider(this), new TouchSelectorFactoryProvider(this));
    /**
     * One listener instance is kept for the fragment's life and attached again to each new view in
     * onViewCreated.
     */
    public final GainSeekListener gainSeekListener = new GainSeekListener();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(inflater, "inflater");
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.home_audio_fragment, container, false);
        // id is updated before each lookup, so when a view is missing it still holds the ID of the
        // first view that was not found.
        int id = R.id.balance;
        SeekBar balance = view.findViewById(R.id.balance);
        if (balance != null) {
            id = R.id.balance_title;
            TextView balanceTitle = view.findViewById(R.id.balance_title);
            if (balanceTitle != null) {
                id = R.id.balance_value;
                TextView balanceValue = view.findViewById(R.id.balance_value);
                if (balanceValue != null) {
                    id = R.id.gain_seek;
                    SeekBar gainSeek = view.findViewById(R.id.gain_seek);
                    if (gainSeek != null) {
                        id = R.id.gain_title;
                        TextView gainTitle = view.findViewById(R.id.gain_title);
                        if (gainTitle != null) {
                            id = R.id.gain_value;
                            TextView gainValue = view.findViewById(R.id.gain_value);
                            if (gainValue != null) {
                                id = R.id.guide_bottom;
                                Guideline guideBottom = view.findViewById(R.id.guide_bottom);
                                if (guideBottom != null) {
                                    id = R.id.guide_top;
                                    Guideline guideTop = view.findViewById(R.id.guide_top);
                                    if (guideTop != null) {
                                        id = R.id.speech;
                                        SeekBar speech = view.findViewById(R.id.speech);
                                        if (speech != null) {
                                            id = R.id.speech_title;
                                            TextView speechTitle = view.findViewById(R.id.speech_title);
                                            if (speechTitle != null) {
                                                id = R.id.speech_value;
                                                TextView speechValue = view.findViewById(R.id.speech_value);
                                                if (speechValue != null) {
                                                    id = R.id.title;
                                                    TextView title = view.findViewById(R.id.title);
                                                    if (title != null) {
                                                        // The root is cast to ConstraintLayout, so the
                                                        // layout's top element must be one, or this cast
                                                        // throws.
                                                        SeekBarBinding newBinding = new SeekBarBinding((ConstraintLayout) view, balance, balanceTitle, balanceValue, gainSeek, gainTitle, gainValue, guideBottom, guideTop, speech, speechTitle, speechValue, title);
                                                        this.binding = newBinding;
                                                        Intrinsics.checkNotNullExpressionValue(newBinding, "HomeAudioFragmentBinding…  .also { _binding = it }");
                                                        ConstraintLayout root = newBinding.root;
                                                        return root;
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only when a lookup returned null. For example, if gain_seek is absent, id still
        // holds R.id.gain_seek, and its resource name goes into the exception message.
        String resourceName = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The fragment can outlive its view, so dropping the binding here stops it from holding on
        // to the destroyed view hierarchy.
        this.binding = null;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(view, "view");
        ((MainViewModel) this.settingsViewModel.getValue()).deviceState.observe(getViewLifecycleOwner(), new Observer() {
            @Override
            public void onChanged(Object value) {
                DeviceState it = (DeviceState) value;
                Intrinsics.checkNotNullExpressionValue(it, "it");
                // Only connected states start a refresh. Disconnected updates are ignored.
                if (it.isConnected()) {
                    BatteryViewModel audioViewModel = AudioFragment.this.getAudioViewModel();
                    DeviceViewModel deviceViewModel = audioViewModel.repository;
                    // With no repository, the refresh is skipped.
                    if (deviceViewModel != null) {
                        deviceViewModel.refreshGain();
                    }
                }
            }
        });
        getAudioViewModel().batteryStatus.observe(getViewLifecycleOwner(), new Observer() {
            @Override
            public void onChanged(Object value) {
                Integer it = (Integer) value;
                Intrinsics.checkNotNullExpressionValue(it, "it");
                float gain = it.intValue();
                SeekBar gainSeek = AudioFragment.this.binding.seekBar;
                Intrinsics.checkNotNullExpressionValue(gainSeek, "binding.gainSeek");
                // Scale the gain value (out of 255) to the seek bar's range.
                int progress = MathKt.roundToInt((gain * gainSeek.getMax()) / 255.0f);
                SeekBar seekBar = AudioFragment.this.binding.seekBar;
                Intrinsics.checkNotNullExpressionValue(seekBar, "binding.gainSeek");
                seekBar.setProgress(progress);
                TextView gainValue = AudioFragment.this.binding.valueText;
                Intrinsics.checkNotNullExpressionValue(gainValue, "binding.gainValue");
                // The label shows the slider position rather than the raw gain, which matches what
                // onProgressChanged writes.
                gainValue.setText(String.valueOf(progress));
            }
        });
        this.binding.seekBar.setOnSeekBarChangeListener(this.gainSeekListener);
    }

    /**
     * The first call creates the view model through the lazy, and later calls return the same
     * instance.
     */
    public final BatteryViewModel getAudioViewModel() {
        return (BatteryViewModel) this.audioViewModel.getValue();
    }

    /**
     * Updates the label while the user drags and sends the gain only on release, so each drag
     * gesture causes one setAudioLevel call.
     */
    public final class GainSeekListener implements SeekBar.OnSeekBarChangeListener {
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            TextView gainValue = AudioFragment.this.binding.valueText;
            Intrinsics.checkNotNullExpressionValue(gainValue, "binding.gainValue");
            gainValue.setText(String.valueOf(progress));
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            SeekBar gainSeek = AudioFragment.this.binding.seekBar;
            Intrinsics.checkNotNullExpressionValue(gainSeek, "binding.gainSeek");
            // Scale the seek bar position to a gain value out of 255.
            int gain = MathKt.roundToInt((gainSeek.getProgress() * 255.0f) / AudioFragment.this.binding.seekBar.getMax());
            BatteryViewModel audioViewModel = AudioFragment.this.getAudioViewModel();
            DeviceViewModel deviceViewModel = audioViewModel.repository;
            // Without a repository, neither the device nor batteryStatus is updated, and the
            // slider keeps the position the user left it at.
            if (deviceViewModel != null) {
                deviceViewModel.setAudioLevel(gain);
                // Writing the sent gain into batteryStatus runs the observer, which snaps the
                // slider to the rounded position that matches the stored gain.
                audioViewModel.batteryStatus.setValue(gain);
            }
        }
    }
}
