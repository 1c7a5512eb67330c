// Stand-in for the connect step of the GAIA firmware-upgrade Bluetooth library (d.d.a.a.a.f_2), which
// no registry serves: opens the GATT connection to a device for a c service.
package d.d.a.a.a;

import android.bluetooth.BluetoothDevice;

public final class f_2 implements Runnable {
    private final c service;
    private final BluetoothDevice device;

    public f_2(c service, BluetoothDevice device) {
        this.service = service;
        this.device = device;
    }

    @Override
    public void run() {
        service.l_3 = device.connectGatt(service, false, service.callback, BluetoothDevice.TRANSPORT_LE);
    }
}
