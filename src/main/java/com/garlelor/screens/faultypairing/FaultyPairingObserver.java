package com.garlelor.screens.faultypairing;

import android.widget.Button;
import android.widget.ProgressBar;

import androidx.lifecycle.Observer;
import androidx.navigation.NavController;

import kotlin.jvm.internal.Intrinsics;

/**
 * Observer shared by two live data sources; index 0 handles automatic updating and index 1 handles
 * the loading flag. Owner must be a FaultyPairingFragment.
 */
public final class FaultyPairingObserver<T> implements Observer<T> {
    public final int index;
    public final Object owner;

    public FaultyPairingObserver(int i, Object obj) {
        this.index = i;
        this.owner = obj;
    }

    @Override // androidx.lifecycle.Observer
    public final void onChanged(T t) {
        int i = this.index;
        if (i != 0) {
            if (i == 1) {
                Boolean bool = (Boolean) t;
                ProgressBar progressBar = ((FaultyPairingFragment) this.owner).binding.progress;
                Intrinsics.checkNotNullExpressionValue(progressBar, "binding.progressBar");
                Intrinsics.checkNotNullExpressionValue(bool, "it");
                // Visibility 0 is VISIBLE and 8 is GONE: the progress bar is shown only while
                // loading.
                progressBar.setVisibility(bool.booleanValue() ? 0 : 8);
                Button button = ((FaultyPairingFragment) this.owner).binding.button;
                Intrinsics.checkNotNullExpressionValue(button, "binding.pairOtherEarphone");
                // While loading, the button is INVISIBLE (4) rather than GONE, so it keeps its
                // space in the layout.
                button.setVisibility(bool.booleanValue() ? 4 : 0);
            } else {
                // Any index other than 0 or 1 throws a NullPointerException.
                throw null;
            }
        } else {
            Boolean bool = (Boolean) t;
            Intrinsics.checkNotNullExpressionValue(bool, "it");
            if (bool.booleanValue()) {
                ((NavController) ((FaultyPairingFragment) this.owner).navController.getValue()).navigateUp();
            }
        }
    }
}
