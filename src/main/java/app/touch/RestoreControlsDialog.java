package app.touch;

import android.app.Dialog;
import android.os.Bundle;

import androidx.appcompat.app.AlertController;
import androidx.navigation.NavController;

import com.garlelor.R;

import l.q.b.g_2;
import l.q.b.h_2;
import l.q.b.l_2;

public final class RestoreControlsDialog extends g.l.b.c {
    /**
     * View model is scoped to the hosting activity's store and factory, so it is shared with other
     * fragments of that activity.
     */
    public final l.c viewModel = g.h.b.d_2.m(this, l_2.a(TouchViewModel.class), new ViewModelStoreProvider(this), new ViewModelFactoryProvider(this));
    /**
     * Navigation controller is looked up lazily, on first use, not at construction.
     */
    public final l.c navController = d.c.a.c.a.y0(new NavControllerProvider());

    @Override
    public Dialog t0(final Bundle bundle) {
        final d.c.a.c.n.b builder = new d.c.a.c.n.b(h0());
        final AlertController.b params = builder.a_4;
        params.d = params.a.getText(R.string.restore_control_settings);
        // Yes restores defaults (action 0); No (action 1) only dismisses.
        builder.b(R.string.yes, new RestoreControlsClickListener(0, this));
        final RestoreControlsClickListener onClickListener2 = new RestoreControlsClickListener(1, this);
        final AlertController.b a_4 = builder.a_4;
        a_4.i = a_4.a.getText(R.string.no);
        builder.a_4.j = onClickListener2;
        final g.b.c.d_2 dialog = builder.a();
        g_2.d(dialog, "MaterialAlertDialogBuild…                .create()");
        return dialog;
    }

    private final class NavControllerProvider extends h_2 implements l.q.a.a<NavController> {
        NavControllerProvider() {
            super(0);
        }

        @Override
        public Object b() {
            // Resolved from this dialog fragment, so it must be attached when first read.
            return g.h.b.d_2.p(RestoreControlsDialog.this);
        }
    }
}
