package app.ui;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.appcompat.app.AlertController;
import androidx.fragment.app.Fragment;

import com.garlelor.R;

import g.b.c.d_2;
import g.l.b.e_2;

import l.q.b.g_2;

public final class LocationPermissionDialog extends g.l.b.c {
    public static final int NO_FLAGS = 0;

    @Override
    public Dialog t0(final Bundle bundle) {
        final d.c.a.c.n.b builder = new d.c.a.c.n.b(h0());
        final AlertController.b params = builder.a_4;
        params.d = params.a.getText(R.string.why_permissions);
        final AlertController.b messageParams = builder.a_4;
        messageParams.f = messageParams.a.getText(R.string.needs_permissions_in_order_to_function);
        builder.b(R.string.ok, new DialogInterface.OnClickListener() {
            @Override
            public final void onClick(final DialogInterface dialogInterface, final int n) {
                // Runs when OK is pressed; the request code comes from resources so the activity's
                // permission callback can match it.
                final Fragment fragment = LocationPermissionDialog.this;
                final int noFlags = LocationPermissionDialog.NO_FLAGS;
                final int integer = fragment.s().getInteger(R.integer.request_code_location_permission);
                final e_2 activity = fragment.h0();
                final String[] permissions = {"android.permission.ACCESS_FINE_LOCATION"};
                final int flags = g.h.b.a.b;
                // The activity is told the request code before the system request is made with the
                // same code.
                activity.v(integer);
                // Only fine location is requested; the result arrives asynchronously at the
                // hosting activity, not this dialog.
                activity.requestPermissions(permissions, integer);
            }
        });
        final d_2 dialog = builder.a();
        g_2.d(dialog, "MaterialAlertDialogBuild…) }\n            .create()");
        return dialog;
    }
}
