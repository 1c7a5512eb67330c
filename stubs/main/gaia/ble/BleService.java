// Stand-in for the BLE service base class of the GAIA firmware-upgrade Bluetooth library
// (gaia.ble.BleService), which no registry serves: an android Service holding the adapter, the
// device and its GATT connection, running queued GATT requests one at a time and reporting the
// connection state, the discovered services, the notified characteristic values and the closed
// connection.
package gaia.ble;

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

public abstract class BleService extends Service {
    private static final String TAG = "BLEService";
    private static final UUID CLIENT_CONFIGURATION = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");

    /** Debug logs on. */
    protected boolean debugLogs;
    protected BluetoothAdapter bluetoothAdapter;
    protected BluetoothDevice bluetoothDevice;
    protected BluetoothGatt bluetoothGatt;
    /** Connection state, a BluetoothProfile.STATE_* value. */
    protected int connectionState;
    /** Milliseconds a request waits for its callback before the next one runs; 0 waits on. */
    protected int requestTimeout;
    /** Characteristics of the discovered services by UUID. */
    protected final Map<UUID, BluetoothGattCharacteristic> characteristics = new HashMap<>();
    /** Runs the connect and disconnect steps on the main thread. */
    protected final Runner mainHandler = new Runner();
    final BluetoothGattCallback callback = new Callback();
    private final LinkedList<GattRequest> requests = new LinkedList<>();
    /** The request waiting for its callback. */
    private GattRequest running;
    private final Runnable timeout = () -> {
        Log.w(TAG, "GATT request got no callback in time");
        next();
    };

    public static final class Runner extends Handler {
        Runner() {
            super(Looper.getMainLooper());
        }

        public void execute(Runnable step) {
            post(step);
        }
    }

    /** Connects to the device with this address; true when the connection was requested. */
    public abstract boolean connectToDevice(String address);

    /** Disconnects from the device. */
    public abstract void disconnectFromDevice();

    /** Services discovered on the connected device, with the discovery's GATT status. */
    public abstract void onServicesDiscovered(List<BluetoothGattService> services, int status);

    /** The device notified a new value of the characteristic; called on the GATT callback thread. */
    protected abstract void onCharacteristicChanged(BluetoothGattCharacteristic characteristic, byte[] value);

    /** The GATT connection has closed; called on the GATT callback thread. */
    protected abstract void onDisconnected();

    protected void setConnectionState(int state) {
        connectionState = state;
        if (debugLogs) Log.d(TAG, "Connection state: " + state);
    }

    /** Drops the queued requests and the one waiting for its callback. */
    protected synchronized void clearRequests() {
        mainHandler.removeCallbacks(timeout);
        requests.clear();
        running = null;
    }

    protected synchronized void queueRequest(GattRequest request) {
        requests.add(request);
        if (running == null) {
            runNext();
        }
    }

    protected void requestCharacteristicNotification(BluetoothGattCharacteristic characteristic, boolean enabled) {
        BluetoothGattDescriptor descriptor = characteristic == null ? null : characteristic.getDescriptor(CLIENT_CONFIGURATION);
        if (descriptor == null) {
            Log.w(TAG, "request characteristic notification not initiated: no client configuration descriptor.");
            return;
        }
        byte[] value = enabled ? BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE : BluetoothGattDescriptor.DISABLE_NOTIFICATION_VALUE;
        queueRequest(new GattRequest(GattRequest.NOTIFICATION, characteristic, descriptor, value, enabled, 0));
    }

    /** Asks for a BluetoothGatt.CONNECTION_PRIORITY_* value. */
    protected void requestConnectionPriority(int priority) {
        queueRequest(new GattRequest(GattRequest.CONNECTION_PRIORITY, null, null, null, false, priority));
    }

    protected void readCharacteristic(BluetoothGattCharacteristic characteristic) {
        queueRequest(new GattRequest(GattRequest.READ, characteristic, null, null, false, 0));
    }

    // The running request has ended.
    private synchronized void next() {
        if (running != null) {
            mainHandler.removeCallbacks(timeout);
            running = null;
            runNext();
        }
    }

    // Starts queued requests until one waits for its callback.
    private void runNext() {
        while ((running = requests.poll()) != null) {
            if (start(running)) {
                if (requestTimeout > 0) mainHandler.postDelayed(timeout, requestTimeout);
                return;
            }
        }
    }

    // True when a callback will end the request.
    @SuppressWarnings("deprecation")
    private boolean start(GattRequest request) {
        BluetoothGatt gatt = bluetoothGatt;
        boolean started = false;
        if (gatt != null) {
            switch (request.type) {
                case GattRequest.READ:
                    started = gatt.readCharacteristic(request.characteristic);
                    break;
                case GattRequest.WRITE:
                case GattRequest.WRITE_NO_RESPONSE:
                    request.characteristic.setWriteType(request.type == GattRequest.WRITE
                            ? BluetoothGattCharacteristic.WRITE_TYPE_DEFAULT : BluetoothGattCharacteristic.WRITE_TYPE_NO_RESPONSE);
                    started = request.characteristic.setValue(request.data) && gatt.writeCharacteristic(request.characteristic);
                    break;
                case GattRequest.NOTIFICATION:
                    started = gatt.setCharacteristicNotification(request.characteristic, request.enabled)
                            && request.descriptor.setValue(request.data) && gatt.writeDescriptor(request.descriptor);
                    break;
                case GattRequest.CONNECTION_PRIORITY:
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
                setConnectionState(BluetoothProfile.STATE_CONNECTED);
                gatt.discoverServices();
            } else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
                clearRequests();
                gatt.close();
                bluetoothGatt = null;
                setConnectionState(BluetoothProfile.STATE_DISCONNECTED);
                onDisconnected();
            }
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt gatt, int status) {
            List<BluetoothGattService> services = gatt.getServices();
            characteristics.clear();
            for (BluetoothGattService service : services) {
                for (BluetoothGattCharacteristic characteristic : service.getCharacteristics()) {
                    characteristics.put(characteristic.getUuid(), characteristic);
                }
            }
            BleService.this.onServicesDiscovered(services, status);
        }

        // Before API 33 the value is read from the characteristic.
        @Override
        @SuppressWarnings("deprecation")
        public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
            BleService.this.onCharacteristicChanged(characteristic, characteristic.getValue());
        }

        @Override
        public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, byte[] value) {
            BleService.this.onCharacteristicChanged(characteristic, value);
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
