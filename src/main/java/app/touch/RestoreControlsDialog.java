/*
 * Shows a yes/no confirmation for restoring the touch control settings. Both buttons share
 * RestoreControlsClickListener, told apart by action code 0 or 1 and given this dialog so they can
 * reach its lazily created view model and nav controller, or dismiss it.
 */
package app.touch;

import android.app.Dialog;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentViewModelLazyKt;
import androidx.navigation.NavController;
import androidx.navigation.fragment.NavHostFragment;

import com.garlelor.R;
import com.garlelor.screens.control.TouchSelectorFactoryProvider;
import com.garlelor.screens.control.TouchSelectorStoreProvider;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Reflection;

public final class RestoreControlsDialog extends DialogFragment {
    /**
     * Created only on first getValue, which happens inside the positive-button handler, so opening
     * the dialog alone does not touch the view model.
     */
    public final Lazy viewModel = FragmentViewModelLazyKt.createViewModelLazy(this, Reflection.getOrCreateKotlinClass(TouchViewModel.class), new TouchSelectorStoreProvider(this), new TouchSelectorFactoryProvider(this));
    /**
     * Resolved on first use through NavHostFragment.findNavController, which needs this fragment
     * to sit inside a navigation host.
     */
    public final Lazy navController = LazyKt.lazy(new NavControllerProvider());

    @Override
    public Dialog onCreateDialog(final Bundle savedInstanceState) {
        final MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(requireActivity());
        builder.setTitle(R.string.restore_control_settings);
        // The same listener class serves both buttons; 0 selects the restore path and 1 the
        // dismiss path.
        builder.setPositiveButton(R.string.yes, new RestoreControlsClickListener(0, this));
        builder.setNegativeButton(R.string.no, new RestoreControlsClickListener(1, this));
        final AlertDialog dialog = builder.create();
        Intrinsics.checkNotNullExpressionValue(dialog, "MaterialAlertDialogBuild…                .create()");
        return dialog;
    }

    /**
     * Looks up the controller at call time instead of at construction, when the fragment is not
     * yet attached.
     */
    private final class NavControllerProvider extends Lambda<NavController> implements Function0<NavController> {
        NavControllerProvider() {
            super(0);
        }

        @Override
        public NavController invoke() {
            return NavHostFragment.findNavController(RestoreControlsDialog.this);
        }
    }
}
