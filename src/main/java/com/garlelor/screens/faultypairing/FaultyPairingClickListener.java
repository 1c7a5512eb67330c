/*
 * Handles the two clicks on the faulty-pairing screen, chosen by index. Index 0 starts a re-pair
 * on the ConnectionViewModel and sets loading, and index 1 navigates up. owner must be a
 * FaultyPairingFragment, or the casts fail.
 */
package com.garlelor.screens.faultypairing;

import android.view.View;

import androidx.navigation.NavController;

import app.device.DeviceViewModel;
import app.connection.ConnectionViewModel;
import app.connection.ResetRunnable;

public final class FaultyPairingClickListener implements View.OnClickListener {
    public final int index;
    public final Object owner;

    public FaultyPairingClickListener(int index, Object owner) {
        this.index = index;
        this.owner = owner;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        int index = this.index;
        if (index != 0) {
            if (index == 1) {
                ((NavController) ((FaultyPairingFragment) this.owner).navController.getValue()).navigateUp();
            } else {
                // Any other index throws NullPointerException, as throw null does.
                throw null;
            }
        } else {
            FaultyPairingFragment fragment = (FaultyPairingFragment) this.owner;
            int defaultIndex = FaultyPairingFragment.DEFAULT_INDEX;
            ConnectionViewModel connectionViewModel = fragment.getViewModel();
            DeviceViewModel device = connectionViewModel.device;
            // With no device the re-pair is skipped, but loading is still set and the reset is
            // still scheduled.
            if (device != null) {
                device.rePair();
            }
            connectionViewModel.loading.setValue(Boolean.TRUE);
            // Stop waiting for the re-pairing after 20 seconds
            connectionViewModel.handler.postDelayed(new ResetRunnable(connectionViewModel), 20000L);
        }
    }
}
