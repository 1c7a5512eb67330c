// Stand-in for the BLE service base class of the GAIA firmware-upgrade Bluetooth library
// (d.d.a.a.a.c), which no registry serves: an android Service holding the adapter, the device and its
// GATT connection, running queued GATT requests one at a time and reporting the connection state,
// the discovered services, the notified characteristic values and the closed connection.
package d.d.a.a.a;

import android.app.Service;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public abstract class c extends Service {
    private static final String TAG = "BLEService";
    private static final UUID CLIENT_CONFIGURATION = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");

    /** Debug logs on. */
    protected boolean q_3;
    protected BluetoothAdapter k;
    protected BluetoothDevice m;
    protected BluetoothGatt l_3;
    /** Connection state, a BluetoothProfile.STATE_* value. */
    protected int n_3;
    /** Milliseconds a request waits for its callback before the next one runs; 0 waits on. */
    protected int r;
    /** Characteristics of the discovered services by UUID. */
    protected final Map<UUID, BluetoothGattCharacteristic> j = new HashMap<>();
    /** Runs the connect and disconnect steps on the main thread. */
    protected final Runner g_3 = new Runner();
    final BluetoothGattCallback callback = new Callback();
    private final LinkedList<l_2> requests = new LinkedList<>();
    /** The request waiting for its callback. */
    private l_2 running;
    private final Runnable timeout = () -> {
        Log.w(TAG, "GATT request got no callback in time");
        next();
    };

    public static final class Runner extends Handler {
        Runner() {
            super(Looper.getMainLooper());
        }

        public void a(Runnable step) {
            post(step);
        }
    }

    /** Connects to the device with this address; true when the connection was requested. */
    public abstract boolean C(String address);

    /** Disconnects from the device. */
    public abstract void F();

    /** Services discovered on the connected device, with the discovery's GATT status. */
    public abstract void n(List<BluetoothGattService> services, int status);

    /** The device notified a new value of the characteristic; called on the GATT callback thread. */
    protected abstract void onCharacteristicChanged(BluetoothGattCharacteristic characteristic, byte[] value);

    /** The GATT connection has closed; called on the GATT callback thread. */
    protected abstract void onDisconnected();

    protected void B(int state) {
        n_3 = state;
        if (q_3) Log.d(TAG, "Connection state: " + state);
    }

    /** Drops the queued requests and the one waiting for its callback. */
    protected synchronized void A() {
        g_3.removeCallbacks(timeout);
        requests.clear();
        running = null;
    }

    protected synchronized void h(l_2 request) {
        requests.add(request);
        if (running == null) {
            runNext();
        }
    }

    protected void x(BluetoothGattCharacteristic characteristic, boolean enabled) {
        BluetoothGattDescriptor descriptor = characteristic == null ? null : characteristic.getDescriptor(CLIENT_CONFIGURATION);
        if (descriptor == null) {
            Log.w(TAG, "request characteristic notification not initiated: no client configuration descriptor.");
            return;
        }
        byte[] value = enabled ? BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE : BluetoothGattDescriptor.DISABLE_NOTIFICATION_VALUE;
        h(new l_2(l_2.NOTIFICATION, characteristic, descriptor, value, enabled, 0));
    }

    /** Asks for a BluetoothGatt.CONNECTION_PRIORITY_* value. */
    protected void y(int priority) {
        h(new l_2(l_2.CONNECTION_PRIORITY, null, null, null, false, priority));
    }

    protected void z(BluetoothGattCharacteristic characteristic) {
        h(new l_2(l_2.READ, characteristic, null, null, false, 0));
    }

    // The running request has ended.
    private synchronized void next() {
        if (running != null) {
            g_3.removeCallbacks(timeout);
            running = null;
            runNext();
        }
    }

    // Starts queued requests until one waits for its callback.
    private void runNext() {
        while ((running = requests.poll()) != null) {
            if (start(running)) {
                if (r > 0) g_3.postDelayed(timeout, r);
                return;
            }
        }
    }

    // True when a callback will end the request.
    @SuppressWarnings("deprecation")
    private boolean start(l_2 request) {
        BluetoothGatt gatt = l_3;
        boolean started = false;
        if (gatt != null) {
            switch (request.type) {
                case l_2.READ:
                    started = gatt.readCharacteristic(request.characteristic);
                    break;
                case l_2.WRITE:
                case l_2.WRITE_NO_RESPONSE:
                    request.characteristic.setWriteType(request.type == l_2.WRITE
                            ? BluetoothGattCharacteristic.WRITE_TYPE_DEFAULT : BluetoothGattCharacteristic.WRITE_TYPE_NO_RESPONSE);
                    started = request.characteristic.setValue(request.data) && gatt.writeCharacteristic(request.characteristic);
                    break;
                case l_2.NOTIFICATION:
                    started = gatt.setCharacteristicNotification(request.characteristic, request.enabled)
                            && request.descriptor.setValue(request.data) && gatt.writeDescriptor(request.descriptor);
                    break;
                case l_2.CONNECTION_PRIORITY:
                    // No callback tells the end of this one.
                    if (!gatt.requestConnectionPriority(request.value)) Log.w(TAG, "Connection priority not requested");
                    return false;
            }
        }
        if (!started) Log.w(TAG, "GATT request of type " + request.type + " not started");
        return started;
    }

    private final class Callback extends BluetoothGattCallback {
        @Override
        public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
            if (newState == BluetoothProfile.STATE_CONNECTED) {
                B(BluetoothProfile.STATE_CONNECTED);
                gatt.discoverServices();
            } else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
                A();
                gatt.close();
                l_3 = null;
                B(BluetoothProfile.STATE_DISCONNECTED);
                onDisconnected();
            }
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt gatt, int status) {
            List<BluetoothGattService> services = gatt.getServices();
            j.clear();
            for (BluetoothGattService service : services) {
                for (BluetoothGattCharacteristic characteristic : service.getCharacteristics()) {
                    j.put(characteristic.getUuid(), characteristic);
                }
            }
            n(services, status);
        }

        // Before API 33 the value is read from the characteristic.
        @Override
        @SuppressWarnings("deprecation")
        public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
            c.this.onCharacteristicChanged(characteristic, characteristic.getValue());
        }

        @Override
        public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, byte[] value) {
            c.this.onCharacteristicChanged(characteristic, value);
        }

        @Override
        public void onCharacteristicRead(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
            next();
        }

        @Override
        public void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
            next();
        }

        @Override
        public void onDescriptorWrite(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {
            next();
        }
    }
}
