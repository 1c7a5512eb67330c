package app.device;

import androidx.lifecycle.LiveData;

import app.device2.BatteryLevel;
import app.device2.ConnectionState;
import app.device2.DeviceState;
import app.device2.FirmwareVersion;
import app.device2.TouchProfile;

import kotlin.Pair;

/**
 * View-facing contract for one device: the LiveData getters expose observed state, and the void
 * methods send requests whose results arrive through those getters.
 */
public interface DeviceViewModel {
    /**
     * Observers get a new value on every change, so each one sees updates after it subscribes.
     */
    LiveData<DeviceState> getDeviceState();

    LiveData<String> getName();

    LiveData<Pair<BatteryLevel, BatteryLevel>> getPairState();

    /**
     * Gain of the earphones, 0 to 255.
     */
    LiveData<Integer> getAudioLevel();

    LiveData<Boolean> getConnected();

    LiveData<Boolean> getTapState();

    LiveData<TouchProfile> getTouchProfile();

    /**
     * Firmware version of the first (master) earphone.
     */
    LiveData<FirmwareVersion> getFirmwareInfo();

    /**
     * Firmware version of the second (slave) earphone.
     * Kept separate from firmwareInfo so the installed version and the available version can be
     * compared.
     */
    LiveData<FirmwareVersion> getAvailableVersion();

    /**
     * State of the firmware upgrade.
     */
    LiveData<ConnectionState> getStatus();

    /**
     * Upload progress of the firmware upgrade, 0 to 100.
     */
    LiveData<Integer> getFirmwareProgress();

    /**
     * Position (1 or 2) of the earphone being upgraded.
     */
    LiveData<Integer> getDeviceOrdinal();

    void scanForDevices();

    void disconnect();

    void rePair();

    void refresh();

    void reset();

    void requestTouchProfile();

    void setTouchProfile(TouchProfile touchProfile);

    void enumerateButtons();

    void setTapEnabled(boolean enabled);

    void setDeviceName(String name);

    void refreshGain();

    void setAudioLevel(int level);
}
