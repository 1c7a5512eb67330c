/*
 * Observes the two Boolean LiveData values of FaultyPairingFragment, chosen by index: 0 handles
 * the auto-update flag and 1 the loading flag. owner must be a FaultyPairingFragment with its
 * binding set. A null value fails the not-null check, and any other index throws
 * NullPointerException.
 */
package com.garlelor.screens.faultypairing;

import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;

import androidx.lifecycle.Observer;
import androidx.navigation.NavController;

import kotlin.jvm.internal.Intrinsics;

public final class FaultyPairingObserver<T> implements Observer<T> {
    public final int index;
    public final Object owner;

    public FaultyPairingObserver(int index, Object owner) {
        this.index = index;
        this.owner = owner;
    }

    @Override // androidx.lifecycle.Observer
    public final void onChanged(T value) {
        int index = this.index;
        if (index != 0) {
            if (index == 1) {
                Boolean loading = (Boolean) value;
                ProgressBar progressBar = ((FaultyPairingFragment) this.owner).binding.progress;
                Intrinsics.checkNotNullExpressionValue(progressBar, "binding.progressBar");
                Intrinsics.checkNotNullExpressionValue(loading, "it");
                // Example: loading true shows the progress bar and hides the button; false removes
                // the bar with GONE and shows the button. INVISIBLE keeps the button's layout
                // space while loading, so the screen does not shift.
                progressBar.setVisibility(loading.booleanValue() ? View.VISIBLE : View.GONE);
                Button button = ((FaultyPairingFragment) this.owner).binding.button;
                Intrinsics.checkNotNullExpressionValue(button, "binding.pairOtherEarphone");
                button.setVisibility(loading.booleanValue() ? View.INVISIBLE : View.VISIBLE);
            } else {
                throw null;
            }
        } else {
            Boolean autoUpdateEnabled = (Boolean) value;
            Intrinsics.checkNotNullExpressionValue(autoUpdateEnabled, "it");
            // Only true navigates up; false leaves the screen open.
            if (autoUpdateEnabled.booleanValue()) {
                ((NavController) ((FaultyPairingFragment) this.owner).navController.getValue()).navigateUp();
            }
        }
    }
}
