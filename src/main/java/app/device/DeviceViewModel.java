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
    LiveData<String> deviceName();

    void setTouchProfile(TouchProfile touchProfile);

    void requestStatus();

    void resumeUpdate();

    void abort();

    void requestTouchStatus();

    void requestTouchProfile();

    LiveData<Integer> batteryLevel();

    void resetTouchSettings();

    LiveData<Boolean> connected();

    LiveData<ConnectionState> updateState();

    void setTapEnabled(boolean enabled);

    LiveData<FirmwareVersion> firmwareInfo();

    LiveData<Integer> level();

    /**
     * Observers get a new value on every change, so each one sees updates after it subscribes.
     */
    LiveData<DeviceState> deviceState();

    LiveData<Pair<BatteryLevel, BatteryLevel>> batteryLevels();

    void connect();

    void disconnect();

    void startUpdate();

    LiveData<Boolean> tapEnabled();

    void setDeviceName(String name);

    /**
     * Kept separate from firmwareInfo so the installed version and the available version can be
     * compared.
     */
    LiveData<FirmwareVersion> availableFirmwareInfo();

    LiveData<TouchProfile> touchProfile();

    void setTouchSetting(int setting);

    LiveData<Integer> touchSetting();
}
