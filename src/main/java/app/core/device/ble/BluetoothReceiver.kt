/*
 * Forwards bond state broadcasts to the listener, reading the device and its new bond state from
 * the intent's extras.
 */
package app.core.device.ble

import android.bluetooth.BluetoothDevice
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

/**
 * Hands bond state changes of any device to the listener.
 */
class BluetoothReceiver(private val listener: BondListener) : BroadcastReceiver() {

    interface BondListener {
        fun onBondStateChanged(device: BluetoothDevice, bondState: Int)
    }

    override fun onReceive(context: Context, intent: Intent) {
        // Other actions are ignored, so registering this receiver for more broadcasts has no
        // effect.
        if (intent.action != BluetoothDevice.ACTION_BOND_STATE_CHANGED) return
        val device: BluetoothDevice = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE) ?: return
        // A missing state extra is reported as BOND_NONE.
        listener.onBondStateChanged(device, intent.getIntExtra(BluetoothDevice.EXTRA_BOND_STATE, BluetoothDevice.BOND_NONE))
    }
}
