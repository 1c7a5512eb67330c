/*
 * Explains why location access is needed and, when the user taps OK, asks the host activity to
 * request fine location permission. The dialog offers only this one button, so the request is made
 * only through it.
 */
package app.ui;

import android.Manifest;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.garlelor.R;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;

import kotlin.jvm.internal.Intrinsics;

public final class LocationPermissionDialog extends DialogFragment {
    public static final int NO_FLAGS = 0;

    @Override
    public Dialog onCreateDialog(final Bundle savedInstanceState) {
        final MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(requireActivity());
        builder.setTitle(R.string.why_permissions);
        builder.setMessage(R.string.needs_permissions_in_order_to_function);
        builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
            @Override
            public final void onClick(final DialogInterface dialogInterface, final int which) {
                final Fragment fragment = LocationPermissionDialog.this;
                // The request code comes from resources so the activity's permission result
                // handler can match it to this request.
                final int requestCode = fragment.getResources().getInteger(R.integer.request_code_location_permission);
                final FragmentActivity activity = fragment.requireActivity();
                final String[] permissions = {Manifest.permission.ACCESS_FINE_LOCATION};
                // FragmentActivity accepts only codes within the lower 16 bits and throws
                // IllegalArgumentException otherwise, so the resource value must stay in that
                // range.
                activity.validateRequestPermissionsRequestCode(requestCode);
                // The request goes through the activity, so the result is delivered to the
                // activity's onRequestPermissionsResult, not to this dialog.
                activity.requestPermissions(permissions, requestCode);
            }
        });
        final AlertDialog dialog = builder.create();
        Intrinsics.checkNotNullExpressionValue(dialog, "MaterialAlertDialogBuild…) }\n            .create()");
        return dialog;
    }
}
