/*
 * Shows an alert that the second earphone could not pair, asking that both be out of the capsule,
 * with a single OK button.
 */
package app.connection;

import android.app.Dialog;
import android.os.Bundle;

import androidx.fragment.app.DialogFragment;

import com.garlelor.R;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;

public final class PairingErrorDialog extends DialogFragment {
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // requireContext throws if the fragment is detached; the OK button only dismisses the
        // dialog.
        return new MaterialAlertDialogBuilder(requireContext())
                .setTitle(getString(R.string.could_not_pair_second_earphone))
                .setMessage(getString(R.string.make_sure_both_earphones_are_out_of_capsule))
                .setNeutralButton(R.string.ok, (dialog, which) -> dismiss())
                .create();
    }
}
