package app.settings;

import androidx.lifecycle.Observer;

import app.device.DeviceViewModel;

/**
 * Follows the selected device and re-points the settings mediators at that device's name and
 * firmware version sources.
 */
public final class DetailModelObserver<T> implements Observer {
    public final SettingsViewModel owner;
    
    public DetailModelObserver(SettingsViewModel owner) {
        super();
        this.owner = owner;
    }
    
    @Override
    public final void onChanged(Object value) {
        // A null device is accepted: old sources are still dropped and none are added, so the
        // settings keep their last values.
        DeviceViewModel device = (DeviceViewModel) value;
        DeviceViewModel previous = owner.device;
        // Stop following the sources of the previously selected device
        if (previous != null) {
            owner.name.removeSource(previous.getName());
            owner.detailLive.removeSource(previous.getFirmwareInfo());
            owner.noteLive.removeSource(previous.getAvailableVersion());
        }
        // The previous device must be detached before the field is overwritten, or its sources
        // could never be removed again.
        owner.device = device;
        if (device != null) {
            owner.name.addSource(device.getName(), new NameObserver<>(owner));
            owner.detailLive.addSource(device.getFirmwareInfo(), new SettingsSourceObserver<>(0, owner));
            owner.noteLive.addSource(device.getAvailableVersion(), new SettingsSourceObserver<>(1, owner));
        }
    }
}
