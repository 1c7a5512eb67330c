/*
 * Scans for BLE devices that advertise one service UUID and publishes the result through LiveData.
 * startScan saves the address set and mode, arms a 10-second stop on the main-thread handler and
 * starts the platform scanner. The callback records the highest RSSI per address. stopScan cancels
 * the timer, stops the scanner and publishes at most one address, the first after sorting with
 * RssiComparator. A single shared instance holds this state, and the scanning flag blocks
 * overlapping scans.
 */
package app.bluetooth

import android.bluetooth.BluetoothAdapter
import android.bluetooth.le.BluetoothLeScanner
import android.bluetooth.le.ScanCallback
import android.bluetooth.le.ScanFilter
import android.bluetooth.le.ScanResult
import android.bluetooth.le.ScanSettings
import android.os.Handler
import android.os.Looper
import android.os.ParcelUuid
import androidx.lifecycle.MutableLiveData
import java.util.concurrent.atomic.AtomicBoolean
import kotlin.math.max
import kotlin.math.min

class BleScanner private constructor() {

    companion object {

        val instance = BleScanner()

        val firstUuid = ParcelUuid.fromString("00001100-D102-11E1-9B23-00025B00A5A5")
        val firstUuidMask = ParcelUuid.fromString("00000000-FFFF-FFFF-FFFF-FFFFFFFFFFFF")

        private val serviceUuid = ParcelUuid.fromString("9D466384-02D5-4B48-9FAF-9FECF4FF87F8")
        private val serviceUuidMask = ParcelUuid.fromString("FFFFFFFF-FFFF-FFFF-FFFF-FFFFFFFFFFFF")

    }

    // how scanned addresses are matched against the given address set
    enum class AddressMode {
        INCLUDE,
        EXCLUDE,
        NONE
    }

    /**
     * Highest RSSI seen for each device address during the current scan; cleared at every start.
     */
    private val rssiByAddress = mutableMapOf<String, Int>()
    private val scanCallback = ScanResultCallback()
    private var scanner: BluetoothLeScanner? = null
    private var allowedAddresses = mutableSetOf<String>()
    /**
     * Read by the callback to treat allowedAddresses as an allow list (INCLUDE), a block list
     * (EXCLUDE) or not at all (NONE).
     */
    private var addressMode = AddressMode.NONE
    private val handler = Handler(Looper.getMainLooper())
    /**
     * getAndSet makes a second startScan during a scan return false; only stopScan sets it back.
     */
    private val scanning = AtomicBoolean(false)

    val scanningState = MutableLiveData<Boolean>()
    val foundAddresses = MutableLiveData<List<String>>()

    fun startScan(addresses: Set<String>, addressTreatmentPattern: AddressMode): Boolean {
        if (scanning.getAndSet(true)) return false

        rssiByAddress.clear()

        allowedAddresses.clear()
        allowedAddresses.addAll(addresses)
        addressMode = addressTreatmentPattern

        // add scanning max timeout (10 secs)
        handler.postDelayed({ stopScan() }, 10_000)

        // Without an adapter or LE scanner, scanner stays null and the flag stays set until the
        // timeout runs stopScan, which publishes an empty list.
        BluetoothAdapter.getDefaultAdapter()?.bluetoothLeScanner?.also {
            it.startScan(getScanFilters(), getScanSettings(), scanCallback)
            scanningState.value = true
        }.let {
            scanner = it
        }

        return true
    }

    fun stopScan() {

        // clear any pending
        handler.removeCallbacksAndMessages(null)

        // say we stopped
        scanning.set(false)

        scanner?.stopScan(scanCallback)

        scanner = null

        // keep only the first address after sorting
        val sorted = rssiByAddress
            .toList()
            .sortedWith(RssiComparator())
            .map { it.first }
            .let {
                // min keeps the range valid: an empty map gives an empty list, otherwise just the
                // first address.
                it.subList(0, min(1, it.size))
            }

        foundAddresses.value = sorted

        scanningState.value = false

    }

    // scan filters
    private fun getScanFilters(): List<ScanFilter> {

        // Every mask bit is set, so only an exact service UUID match passes.
        val serviceFilter = ScanFilter.Builder()
            .setServiceUuid(serviceUuid, serviceUuidMask)
            .build()

        return listOf(serviceFilter)

    }

    // scan settings
    private fun getScanSettings(): ScanSettings {
        return ScanSettings.Builder()
            .setScanMode(ScanSettings.SCAN_MODE_LOW_LATENCY)
            .build()
    }

    inner class ScanResultCallback : ScanCallback() {

        override fun onScanResult(callbackType: Int, result: ScanResult?) {
            super.onScanResult(callbackType, result) // does nada

            // returning if no valid result
            if (result == null) return

            val address = result.device.address
            val rssi = result.rssi

            // Each branch keeps the maximum RSSI per address; a missing entry counts as
            // Int.MIN_VALUE, so a first reading of -70 is stored and a later -80 leaves -70.
            when (addressMode) {
                AddressMode.INCLUDE -> {
                    if (allowedAddresses.contains(address)) {
                        // whip up rssi database
                        rssiByAddress[address] = max(rssi, rssiByAddress[address] ?: Int.MIN_VALUE)

                        // The first allowed address seen ends the scan right away rather than
                        // waiting for the timeout.
                        stopScan() // stopping immediately
                    }

                    // (other addresses are ignored)
                }

                AddressMode.EXCLUDE -> {
                    if (!allowedAddresses.contains(address)) {
                        // do not stop immediately
                        // building rssi view
                        rssiByAddress[address] = max(rssi, rssiByAddress[address] ?: Int.MIN_VALUE)
                    }
                }

                AddressMode.NONE -> {
                    // do not stop immediately
                    // building rssi view
                    rssiByAddress[address] = max(rssi, rssiByAddress[address] ?: Int.MIN_VALUE)
                }
            }

        }
    }

}
