/*
 * Runnable that, when run, tells the given HomeFragment to stop its battery polling.
 */
package app.battery;

import com.garlelor.screens.home.HomeFragment;

public final class HomeRunnable implements Runnable {
    public final HomeFragment fragment;

    public HomeRunnable(HomeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        fragment.stopBatteryPolling();
    }
}
