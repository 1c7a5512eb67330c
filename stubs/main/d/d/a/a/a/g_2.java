// Stand-in for the disconnect step of the GAIA firmware-upgrade Bluetooth library (d.d.a.a.a.g_2),
// which no registry serves: closes the GATT connection of a c service; the callback then reports it.
package d.d.a.a.a;

import android.bluetooth.BluetoothGatt;

public final class g_2 implements Runnable {
    private final c service;

    public g_2(c service) {
        this.service = service;
    }

    @Override
    public void run() {
        BluetoothGatt gatt = service.l_3;
        if (gatt != null) {
            gatt.disconnect();
        }
    }
}
