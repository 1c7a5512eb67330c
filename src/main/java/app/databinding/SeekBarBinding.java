/*
 * Keeps the root, one seek bar and one value text out of thirteen constructor arguments. The
 * seekBar field takes the second SeekBar argument, volumeSeek, not the one named seekBar, and
 * valueText is the fourth TextView argument.
 */
package app.databinding;

import android.widget.SeekBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;

public final class SeekBarBinding {
    public final ConstraintLayout root;
    public final SeekBar seekBar;
    public final TextView valueText;

    public SeekBarBinding(ConstraintLayout root, SeekBar seekBar, TextView titleText,
                          TextView maxText, SeekBar volumeSeek, TextView volumeValue,
                          TextView valueText, Guideline startGuide, Guideline endGuide,
                          SeekBar leftSeek, TextView readOne, TextView readTwo,
                          TextView readThree) {
        this.root = root;
        this.seekBar = volumeSeek;
        this.valueText = valueText;
    }
}
