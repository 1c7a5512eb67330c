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

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Reflection;
import kotlin.math.MathKt;

/**
 * Home screen panel that shows and edits the earbud gain through a seek bar, scaling between the
 * bar's range and a 0..255 device value.
 */
public final class AudioFragment extends Fragment {
    public static final int DEFAULT_INDEX = 0;
    public SeekBarBinding binding;
    /**
     * Both view models come from the activity's store, so this fragment shares instances with any
     * other fragment of the same activity that asks for these classes.
     */
    public final kotlin.Lazy settingsViewModel = FragmentViewModelLazyKt.createViewModelLazy(this, Reflection.getOrCreateKotlinClass(MainViewModel.class), new TouchSelectorStoreProvider(this), new TouchSelectorFactoryProvider(this));
    public final kotlin.Lazy audioViewModel = FragmentViewModelLazyKt.createViewModelLazy(this, Reflection.getOrCreateKotlinClass(BatteryViewModel.class), new TouchSelectorStoreProvider(this), new TouchSelectorFactoryProvider(this));
    /**
     * One listener instance is kept for the fragment's life and reattached on every view creation.
     */
    public final GainSeekListener gainSeekListener = new GainSeekListener();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle bundle) {
        // Inflates with attachToRoot false; the fragment manager adds the view to the container
        // itself.
        Intrinsics.checkNotNullParameter(inflater, "inflater");
        View inflate = inflater.inflate(R.layout.home_audio_fragment, container, false);
        // id always holds the view looked up last, so on failure the exception names exactly the
        // first view that was absent.
        int id = R.id.balance;
        SeekBar seekBar = (SeekBar) inflate.findViewById(R.id.balance);
        if (seekBar != null) {
            id = R.id.balance_title;
            TextView textView = (TextView) inflate.findViewById(R.id.balance_title);
            if (textView != null) {
                id = R.id.balance_value;
                TextView textView2 = (TextView) inflate.findViewById(R.id.balance_value);
                if (textView2 != null) {
                    id = R.id.gain_seek;
                    SeekBar seekBar2 = (SeekBar) inflate.findViewById(R.id.gain_seek);
                    if (seekBar2 != null) {
                        id = R.id.gain_title;
                        TextView textView3 = (TextView) inflate.findViewById(R.id.gain_title);
                        if (textView3 != null) {
                            id = R.id.gain_value;
                            TextView textView4 = (TextView) inflate.findViewById(R.id.gain_value);
                            if (textView4 != null) {
                                id = R.id.guide_bottom;
                                Guideline guideline = (Guideline) inflate.findViewById(R.id.guide_bottom);
                                if (guideline != null) {
                                    id = R.id.guide_top;
                                    Guideline guideline2 = (Guideline) inflate.findViewById(R.id.guide_top);
                                    if (guideline2 != null) {
                                        id = R.id.speech;
                                        SeekBar seekBar3 = (SeekBar) inflate.findViewById(R.id.speech);
                                        if (seekBar3 != null) {
                                            id = R.id.speech_title;
                                            TextView textView5 = (TextView) inflate.findViewById(R.id.speech_title);
                                            if (textView5 != null) {
                                                id = R.id.speech_value;
                                                TextView textView6 = (TextView) inflate.findViewById(R.id.speech_value);
                                                if (textView6 != null) {
                                                    id = R.id.title;
                                                    TextView textView7 = (TextView) inflate.findViewById(R.id.title);
                                                    if (textView7 != null) {
                                                        // Built only when every required view exists; any
                                                        // null lookup falls through to the exception below.
                                                        SeekBarBinding seekBarBinding = new SeekBarBinding((ConstraintLayout) inflate, seekBar, textView, textView2, seekBar2, textView3, textView4, guideline, guideline2, seekBar3, textView5, textView6, textView7);
                                                        this.binding = seekBarBinding;
                                                        Intrinsics.checkNotNullExpressionValue(seekBarBinding, "HomeAudioFragmentBinding…  .also { _binding = it }");
                                                        ConstraintLayout constraintLayout = seekBarBinding.root;
                                                        return constraintLayout;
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
        // Reached only when a lookup returned null, so the layout and the binding no longer match.
        String resourceName = inflate.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    @Override
    public void onDestroyView() {
        // Clears the binding once the view is destroyed so the fragment does not keep the old view
        // tree; binding is null from here until the next view creation.
        super.onDestroyView();
        this.binding = null;
    }

    @Override
    public void onViewCreated(View view, Bundle bundle) {
        Intrinsics.checkNotNullParameter(view, "view");
        ((MainViewModel) this.settingsViewModel.getValue()).deviceState.observe(getViewLifecycleOwner(), new Observer() {
            @Override
            public void onChanged(Object value) {
                DeviceState it = (DeviceState) value;
                Intrinsics.checkNotNullExpressionValue(it, "it");
                // Gain is reread only on a connected state; a disconnected state leaves the bar
                // showing the last value.
                if (it.isConnected()) {
                    BatteryViewModel audioViewModel = AudioFragment.this.getAudioViewModel();
                    DeviceViewModel deviceViewModel = audioViewModel.repository;
                    // The repository may be absent; then no refresh is sent and the bar keeps its
                    // old position.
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
                float intValue = it.intValue();
                SeekBar gainSeek = AudioFragment.this.binding.seekBar;
                Intrinsics.checkNotNullExpressionValue(gainSeek, "binding.gainSeek");
                // Scale the gain value (out of 255) to the seek bar's range.
                int progress = MathKt.roundToInt((intValue * gainSeek.getMax()) / 255.0f);
                SeekBar seekBar = AudioFragment.this.binding.seekBar;
                Intrinsics.checkNotNullExpressionValue(seekBar, "binding.gainSeek");
                seekBar.setProgress(progress);
                TextView textView = AudioFragment.this.binding.valueText;
                Intrinsics.checkNotNullExpressionValue(textView, "binding.gainValue");
                textView.setText(String.valueOf(progress));
            }
        });
        // Attached after the observers, so setProgress from a gain update also runs
        // onProgressChanged with fromUser false and only updates the text.
        this.binding.seekBar.setOnSeekBarChangeListener(this.gainSeekListener);
    }

    public final BatteryViewModel getAudioViewModel() {
        return (BatteryViewModel) this.audioViewModel.getValue();
    }

    /**
     * Updates the label on every move but sends the gain only once, when the user lifts the
     * finger.
     */
    public final class GainSeekListener implements SeekBar.OnSeekBarChangeListener {
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            TextView textView = AudioFragment.this.binding.valueText;
            Intrinsics.checkNotNullExpressionValue(textView, "binding.gainValue");
            textView.setText(String.valueOf(progress));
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
            if (deviceViewModel != null) {
                // The new value is posted back to the live data only after it is sent, so the bar
                // stays in step with what the device was told.
                deviceViewModel.setAudioLevel(gain);
                audioViewModel.batteryStatus.setValue(gain);
            }
        }
    }
}
