/*
 * Tracks Bluetooth power for MainActivity, setting its bluetoothEnabled flag and refreshing its
 * setup views when the adapter reports on or off.
 */
package app.main;

import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.garlelor.screens.main.MainActivity;

public final class BluetoothStateReceiver extends BroadcastReceiver {
    public final MainActivity owner;

    public BluetoothStateReceiver(MainActivity owner) {
        super();
        this.owner = owner;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // A missing extra defaults to Integer.MIN_VALUE and a null intent gives null; neither
        // matches a branch, and the turning-on and turning-off states are ignored too.
        Integer state = intent != null ? intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, Integer.MIN_VALUE) : null;
        if (state != null && state == BluetoothAdapter.STATE_ON) {
            owner.bluetoothEnabled = true;
            owner.updateSetupViews();
        } else if (state != null && state == BluetoothAdapter.STATE_OFF) {
            owner.bluetoothEnabled = false;
            owner.updateSetupViews();
        }
    }
}
