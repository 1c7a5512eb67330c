// Stand-in for the earphones: a Bluetooth LE device played on Robolectric's Bluetooth shadows. It
// advertises the app's service UUID, accepts a GATT connection, serves the GAIA service (commands on
// RD, answers notified on RX, RWCP on WT), answers GAIA commands from its own settings and takes a
// firmware upgrade: it checks the image, keeps it and reports the image's version from then on.
package stubs.earphones

import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothDevice
import android.bluetooth.BluetoothGatt
import android.bluetooth.BluetoothGattCallback
import android.bluetooth.BluetoothGattCharacteristic
import android.bluetooth.BluetoothGattDescriptor
import android.bluetooth.BluetoothGattService
import android.bluetooth.le.ScanRecord
import android.bluetooth.le.ScanResult
import android.bluetooth.le.ScanSettings
import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import gaia.packets.GaiaPacketBle
import gaia.upgrade.UpgradeSession
import org.robolectric.Shadows.shadowOf
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.util.zip.CRC32
import java.util.UUID
import java.io.ByteArrayOutputStream

/**
 * Earphones at [address], bonded with the phone once they [appear]. Without [gaia] they serve only
 * the Generic Access service; without [advertising] no scan finds them and no connection reaches
 * them. Every callback to the app and every answer goes through the main looper.
 */
class Earphones(
    name: String = "Earphones",
    val address: String = "00:11:22:33:44:55",
    /** The application version this bud reports. */
    var version: String = "1.2.34",
    private val gaia: Boolean = true,
    private val advertising: Boolean = true,
) {

    /**
     * Whether the two buds are paired with each other. Unpaired, a bud serves WT without write
     * without response and notifications, so the app gets no RWCP: it reads that as only one
     * earphone connected. A new connection sees the current value.
     */
    var paired = true

    /**
     * Settings by GAIA info key, each as the value bytes of a get answer: 0 name, 1 touch profile
     * code, 2 and 3 battery of bud 1 and bud 2 (level, state), 4 and 5 audio gain, 6 tap on (1) or off (0).
     */
    val info = mutableMapOf(
        NAME to name.toByteArray(),
        1 to byteArrayOf(4),
        2 to byteArrayOf(80, 1),
        3 to byteArrayOf(75, 1),
        4 to byteArrayOf(8),
        5 to byteArrayOf(8),
        TAP to byteArrayOf(1),
    )

    /** Payloads of the RWCP data segments received in order: the upgrade data the app sent. */
    val rwcpData = mutableListOf<ByteArray>()

    /** The image of the last upgrade these earphones installed, or null. */
    var image: ByteArray? = null
        private set

    // The upgrade being received: the image so far, and the size and CRC-32 its START announced.
    private var upload: ByteArrayOutputStream? = null
    private var announced: ByteArray? = null

    private val handler = Handler(Looper.getMainLooper())
    private val adapter = BluetoothAdapter.getDefaultAdapter()
    private val device: BluetoothDevice = adapter.getRemoteDevice(address)

    private val advertisement = object : Runnable {
        override fun run() {
            advertise()
            handler.postDelayed(this, ADVERTISING_INTERVAL_MS)
        }
    }

    /** Switches the earphones on: bonded with the phone, advertising, taking connections. */
    fun appear(): Earphones {
        shadowOf(device).apply {
            setName(String(info.getValue(NAME)))
            setType(BluetoothDevice.DEVICE_TYPE_DUAL)
            setBondState(BluetoothDevice.BOND_BONDED)
        }
        shadowOf(adapter).setBondedDevices(adapter.bondedDevices + device)
        if (advertising) {
            shadowOf(device).setGattConnectionInterceptor { gatt -> Link(gatt).connect() }
            handler.post(advertisement)
        }
        return this
    }

    // One advertisement, reported to every running scan of the phone whose filters match it.
    private fun advertise() {
        val scanner = adapter.bluetoothLeScanner ?: return
        val name = info.getValue(NAME)
        val uuid = ByteBuffer.allocate(16).order(ByteOrder.LITTLE_ENDIAN)
            .putLong(ADVERTISED_UUID.leastSignificantBits).putLong(ADVERTISED_UUID.mostSignificantBits).array()
        // Flags, the complete list of 128-bit service UUIDs, the complete local name.
        val bytes = byteArrayOf(2, 0x01, 0x06, 17, 0x07) + uuid + byteArrayOf((name.size + 1).toByte(), 0x09) + name
        val result = ScanResult(device, LEGACY_CONNECTABLE, BluetoothDevice.PHY_LE_1M, ScanResult.PHY_UNUSED,
            ScanResult.SID_NOT_PRESENT, ScanResult.TX_POWER_NOT_PRESENT, RSSI, 0,
            ScanRecord.parseFromBytes(bytes), SystemClock.elapsedRealtimeNanos())
        for (scan in shadowOf(scanner).activeScans.toList()) {
            val filters = scan.scanFilters()
            if (filters.isNullOrEmpty() || filters.any { it.matches(result) }) {
                scan.scanCallback()?.onScanResult(ScanSettings.CALLBACK_TYPE_ALL_MATCHES, result)
            }
        }
    }

    // The answer to a GAIA command: its status, then for a get the key, length and value.
    private fun answer(vendor: Int, command: Int, payload: ByteArray): ByteArray {
        val key = payload.firstOrNull()?.toInt()
        return when {
            vendor == VENDOR && command == GET_INFO && key != null && key in info ->
                byteArrayOf(SUCCESS, key.toByte(), info.getValue(key).size.toByte()) + info.getValue(key)
            vendor == VENDOR && command == SET_INFO && key != null && key in info && payload.size >= 2 -> {
                info[key] = payload.copyOfRange(2, 2 + payload[1])
                if (key == NAME) shadowOf(device).setName(String(info.getValue(NAME)))
                byteArrayOf(SUCCESS)
            }
            vendor == UPGRADE_VENDOR && command == GET_APPLICATION_VERSION ->
                byteArrayOf(SUCCESS) + ByteArray(8) + version.toByteArray() + 0
            vendor == VENDOR && command == SET_TAP && payload.size == 1 -> {
                info[TAP] = payload
                byteArrayOf(SUCCESS)
            }
            vendor == UPGRADE_VENDOR && command in UPGRADE_COMMANDS -> byteArrayOf(SUCCESS)
            vendor == UPGRADE_VENDOR && command in NOTIFICATION_COMMANDS && payload.firstOrNull() == VMU_PACKET ->
                byteArrayOf(SUCCESS)
            else -> byteArrayOf(NOT_SUPPORTED)
        }
    }

    /**
     * One GATT connection: it stands between Robolectric's BluetoothGatt and the app's callback,
     * hands the shadow's callbacks on through the main looper and answers what the app writes.
     */
    private inner class Link(private val gatt: BluetoothGatt) : BluetoothGattCallback() {
        private val app = shadowOf(gatt).gattCallback
        private val rx = characteristic(RX, BluetoothGattCharacteristic.PROPERTY_NOTIFY)
        private val wt = characteristic(WT, BluetoothGattCharacteristic.PROPERTY_READ or if (!paired) 0 else
                (BluetoothGattCharacteristic.PROPERTY_WRITE_NO_RESPONSE or BluetoothGattCharacteristic.PROPERTY_NOTIFY))
        /** Characteristics whose notifications the app switched on. */
        private val subscribed = mutableSetOf<UUID>()
        /** Sequence number of the next RWCP data segment to take. */
        private var rwcpNext = 0
        /** Whether the app asked for VMU_PACKET events. */
        private var vmuEvents = false

        fun connect() {
            shadowOf(gatt).apply {
                gattCallback = this@Link
                addDiscoverableService(BluetoothGattService(GENERIC_ACCESS, BluetoothGattService.SERVICE_TYPE_PRIMARY))
                if (gaia) {
                    val service = BluetoothGattService(GAIA_SERVICE, BluetoothGattService.SERVICE_TYPE_PRIMARY)
                    service.addCharacteristic(BluetoothGattCharacteristic(RD,
                        BluetoothGattCharacteristic.PROPERTY_WRITE, BluetoothGattCharacteristic.PERMISSION_WRITE))
                    service.addCharacteristic(rx)
                    // A read of a characteristic without a value gets no callback.
                    service.addCharacteristic(wt.apply { value = byteArrayOf() })
                    addDiscoverableService(service)
                    allowCharacteristicNotification(rx)
                    allowCharacteristicNotification(wt)
                }
                notifyConnection(address)
            }
        }

        private fun characteristic(uuid: UUID, properties: Int) =
            BluetoothGattCharacteristic(uuid, properties, BluetoothGattCharacteristic.PERMISSION_READ).apply {
                addDescriptor(BluetoothGattDescriptor(CLIENT_CONFIGURATION,
                    BluetoothGattDescriptor.PERMISSION_READ or BluetoothGattDescriptor.PERMISSION_WRITE))
            }

        override fun onConnectionStateChange(gatt: BluetoothGatt, status: Int, newState: Int) {
            handler.post { app.onConnectionStateChange(gatt, status, newState) }
        }

        override fun onServicesDiscovered(gatt: BluetoothGatt, status: Int) {
            handler.post { app.onServicesDiscovered(gatt, status) }
        }

        override fun onCharacteristicRead(gatt: BluetoothGatt, characteristic: BluetoothGattCharacteristic,
                                          value: ByteArray, status: Int) {
            handler.post { app.onCharacteristicRead(gatt, characteristic, value, status) }
        }

        override fun onDescriptorWrite(gatt: BluetoothGatt, descriptor: BluetoothGattDescriptor, status: Int) {
            val on = descriptor.value.contentEquals(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE)
            handler.post {
                if (on) subscribed += descriptor.characteristic.uuid else subscribed -= descriptor.characteristic.uuid
                app.onDescriptorWrite(gatt, descriptor, status)
            }
        }

        override fun onCharacteristicWrite(gatt: BluetoothGatt, characteristic: BluetoothGattCharacteristic,
                                           status: Int) {
            // The app may write the characteristic again before the posted answer runs.
            val written = characteristic.value.clone()
            handler.post { app.onCharacteristicWrite(gatt, characteristic, status) }
            handler.post {
                when (characteristic.uuid) {
                    RD -> onCommand(written)
                    WT -> onRwcpSegment(written)
                }
            }
        }

        private fun onCommand(bytes: ByteArray) {
            val command = GaiaPacketBle.parse(bytes)
            if (!command.ack) {
                val payload = answer(command.vendor, command.command, command.payload)
                notify(rx, GaiaPacketBle(command.vendor, command.command or ACK, payload).bytes)
                if (command.vendor == UPGRADE_VENDOR && command.command in NOTIFICATION_COMMANDS) {
                    vmuEvents = command.command == REGISTER_NOTIFICATION
                }
                if (command.vendor == UPGRADE_VENDOR && command.command == UPGRADE_CONTROL) upgrade(command.payload)
            }
        }

        // The upgrade's steps, each message an opcode and its data: START announces the image's
        // size and CRC-32, DATA chunks follow, VALIDATE checks what came (the announced size and
        // CRC-32, and an image that names its version), and the confirmation of step 1 installs it.
        private fun upgrade(message: ByteArray) {
            when (message.firstOrNull()?.toInt()?.and(0xFF)) {
                UpgradeSession.START -> {
                    upload = ByteArrayOutputStream()
                    announced = message.copyOfRange(1, message.size)
                    vmuEvent(UpgradeSession.STARTED, 0)
                }
                UpgradeSession.DATA -> upload?.write(message, 2, message.size - 2)
                UpgradeSession.VALIDATE -> {
                    val received = upload?.toByteArray()
                    val crc = CRC32().apply { update(received ?: byteArrayOf()) }.value.toInt()
                    if (received != null && ByteBuffer.allocate(8).putInt(received.size).putInt(crc).array()
                            .contentEquals(announced) && versionOf(received) != null) {
                        vmuEvent(UpgradeSession.CONFIRM_REQUEST, TRANSFER_COMPLETE)
                    } else {
                        upload = null
                        vmuEvent(UpgradeSession.ERROR, IMAGE_INVALID)
                    }
                }
                UpgradeSession.CONFIRM -> {
                    val received = upload?.toByteArray()
                    upload = null
                    if (received != null && message.size > 2 && message[1].toInt() == TRANSFER_COMPLETE && message[2].toInt() == 1) {
                        image = received
                        version = versionOf(received)!!
                        vmuEvent(UpgradeSession.COMPLETE, 0)
                    }
                }
            }
        }

        private fun vmuEvent(opcode: Int, data: Int) {
            if (vmuEvents) {
                notify(rx, GaiaPacketBle(UPGRADE_VENDOR, EVENT_NOTIFICATION, byteArrayOf(VMU_PACKET, opcode.toByte(), data.toByte())).bytes)
            }
        }

        // RWCP: an RST (re)starts the sequence and gets an RST_ACK; each data segment gets a
        // DATA_ACK for the last one taken in order.
        private fun onRwcpSegment(segment: ByteArray) {
            val header = segment.firstOrNull()?.toInt() ?: return
            val sequence = header and SEQUENCE_MASK
            when ((header shr 6) and 3) {
                RWCP_RST -> {
                    rwcpNext = sequence
                    notify(wt, byteArrayOf(((RWCP_RST shl 6) or sequence).toByte()))
                }
                RWCP_DATA -> {
                    if (sequence == rwcpNext) {
                        rwcpData += segment.copyOfRange(1, segment.size)
                        rwcpNext = (rwcpNext + 1) and SEQUENCE_MASK
                        // Upgrade commands over RWCP get no GAIA acknowledgement.
                        val command = GaiaPacketBle.parse(segment.copyOfRange(1, segment.size))
                        if (command.vendor == UPGRADE_VENDOR && command.command == UPGRADE_CONTROL) upgrade(command.payload)
                    }
                    notify(wt, byteArrayOf(((RWCP_DATA shl 6) or ((rwcpNext - 1) and SEQUENCE_MASK)).toByte()))
                }
            }
        }

        private fun notify(characteristic: BluetoothGattCharacteristic, value: ByteArray) {
            if (characteristic.uuid in subscribed) {
                characteristic.value = value
                app.onCharacteristicChanged(gatt, characteristic, value)
            }
        }
    }

    private companion object {
        val ADVERTISED_UUID: UUID = UUID.fromString("9D466384-02D5-4B48-9FAF-9FECF4FF87F8")
        val GENERIC_ACCESS: UUID = UUID.fromString("00001800-0000-1000-8000-00805f9b34fb")
        val CLIENT_CONFIGURATION: UUID = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb")
        val GAIA_SERVICE: UUID = UUID.fromString("00001100-d102-11e1-9b23-00025b00a5a5")
        val RD: UUID = UUID.fromString("00001101-d102-11e1-9b23-00025b00a5a5")
        val RX: UUID = UUID.fromString("00001102-d102-11e1-9b23-00025b00a5a5")
        val WT: UUID = UUID.fromString("00001103-d102-11e1-9b23-00025b00a5a5")

        const val ADVERTISING_INTERVAL_MS = 100L
        /** Legacy, connectable advertising. */
        const val LEGACY_CONNECTABLE = 0x11
        const val RSSI = -50

        /** Vendor of the settings commands: get, set, tap on or off. */
        const val VENDOR = 14
        const val GET_INFO = 523
        const val SET_INFO = 524
        const val SET_TAP = 527
        /** Vendor of the application and upgrade commands, and its application version request. */
        const val UPGRADE_VENDOR = 10
        const val GET_APPLICATION_VERSION = 772
        /** The upgrade's connect, disconnect and control commands. */
        const val UPGRADE_CONTROL = 1602
        val UPGRADE_COMMANDS = setOf(1600, 1601, UPGRADE_CONTROL)
        /** Registering and cancelling notifications of an event, and a notified event. */
        const val REGISTER_NOTIFICATION = 16385
        val NOTIFICATION_COMMANDS = setOf(REGISTER_NOTIFICATION, 16386)
        const val EVENT_NOTIFICATION = 16387
        const val VMU_PACKET: Byte = 18
        /** The upgrade step the buds ask to confirm once the image is checked, and their error for a bad image. */
        const val TRANSFER_COMPLETE = 1
        const val IMAGE_INVALID = 2
        /** An image starts with this, its version and a line end. */
        const val IMAGE_HEADER = "FIRMWARE "
        const val ACK = 0x8000
        const val SUCCESS: Byte = 0
        const val NOT_SUPPORTED: Byte = 1
        const val NAME = 0
        const val TAP = 6

        // RWCP operations: the client's DATA and RST, answered by DATA_ACK and RST_ACK with the same codes.
        const val RWCP_DATA = 0
        const val RWCP_RST = 2
        const val SEQUENCE_MASK = 0x3F

        /** The version an image names in its first line, or null when it names none. */
        fun versionOf(image: ByteArray): String? {
            val header = String(image, 0, minOf(image.size, 64), Charsets.ISO_8859_1)
            return header.takeIf { it.startsWith(IMAGE_HEADER) }?.substringAfter(IMAGE_HEADER)
                ?.substringBefore('\n', "")?.takeIf { it.matches(Regex("\\d+(\\.\\d+)+")) }
        }
    }
}

