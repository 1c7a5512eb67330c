// Stand-in for the connect step of the GAIA firmware-upgrade Bluetooth library
// (gaia.ble.ConnectRunnable), which no registry serves: opens the GATT connection to a device for a
// BleService.
package gaia.ble;

import android.bluetooth.BluetoothDevice;

public final class ConnectRunnable implements Runnable {
    private final BleService service;
    private final BluetoothDevice device;

    public ConnectRunnable(BleService service, BluetoothDevice device) {
        this.service = service;
        this.device = device;
    }

    @Override
    public void run() {
        service.bluetoothGatt = device.connectGatt(service, false, service.callback, BluetoothDevice.TRANSPORT_LE);
    }
}
