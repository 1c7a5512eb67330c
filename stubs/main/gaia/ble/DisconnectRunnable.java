// Stand-in for the disconnect step of the GAIA firmware-upgrade Bluetooth library
// (gaia.ble.DisconnectRunnable), which no registry serves: closes the GATT connection of a
// BleService; the callback then reports it.
package gaia.ble;

import android.bluetooth.BluetoothGatt;

public final class DisconnectRunnable implements Runnable {
    private final BleService service;

    public DisconnectRunnable(BleService service) {
        this.service = service;
    }

    @Override
    public void run() {
        BluetoothGatt gatt = service.bluetoothGatt;
        if (gatt != null) {
            gatt.disconnect();
        }
    }
}
