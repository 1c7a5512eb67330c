package app.settings;

/**
 * Follows the selected device and re-points the settings mediators at that device's name and
 * firmware version sources.
 */
public final class DetailModelObserver<T> implements androidx.lifecycle.Observer {
    public final app.settings.SettingsViewModel $owner;
    
    public DetailModelObserver(app.settings.SettingsViewModel $owner) {
        super();
        this.$owner = $owner;
    }
    
    @java.lang.Override()
    public final void onChanged(java.lang.Object it) {
        // A null device is accepted: old sources are still dropped and none are added, so the
        // settings keep their last values.
        app.device.DeviceViewModel device = (app.device.DeviceViewModel) it;
        app.settings.SettingsViewModel viewModel = $owner;
        app.device.DeviceViewModel previous = viewModel.device;
        // Stop following the sources of the previously selected device
        if (previous != null) {
            viewModel.name.removeSource(previous.getName());
            viewModel.detailLive.removeSource(previous.getFirmwareInfo());
            viewModel.noteLive.removeSource(previous.getAvailableVersion());
        }
        // The previous device must be detached before the field is overwritten, or its sources
        // could never be removed again.
        app.settings.SettingsViewModel target = $owner;
        target.device = device;
        if (device != null) {
            target.name.addSource(device.getName(), new app.settings.NameObserver<>(target));
            target.detailLive.addSource(device.getFirmwareInfo(), new SettingsSourceObserver<>(0, target));
            target.noteLive.addSource(device.getAvailableVersion(), new SettingsSourceObserver<>(1, target));
        }
    }
}
