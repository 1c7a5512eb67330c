package app.connection2;

/**
 * Re-points the firmware mediators whenever a new device is emitted.
 */
public final class DashboardObserver<T> implements androidx.lifecycle.Observer {
    public final app.connection2.FirmwareViewModel $owner;
    
    public DashboardObserver(app.connection2.FirmwareViewModel $owner) {
        super();
        this.$owner = $owner;
    }
    
    @java.lang.Override()
    public final void onChanged(java.lang.Object it) {
        app.device.DeviceViewModel device = (app.device.DeviceViewModel) it;
        // Old sources are cleared first so that two devices never feed the same mediator.
        $owner.clearSources();
        app.connection2.FirmwareViewModel viewModel = $owner;
        // The device is dereferenced without a check, so a null emission throws here.
        viewModel.firmwareLive.addSource(device.getStatus(), new app.connection2.DashboardItemObserver<>(viewModel));
        viewModel.deviceOrdinal.addSource(device.getDeviceOrdinal(), new FirmwareSourceObserver<>(0, viewModel));
        viewModel.firmwareProgress.addSource(device.getFirmwareProgress(), new FirmwareSourceObserver<>(1, viewModel));
        viewModel.device = device;
    }
}
