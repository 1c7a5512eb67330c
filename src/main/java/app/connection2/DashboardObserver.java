/*
 * When the selected device changes, clears the firmware view model's mediator sources and attaches
 * them to the new device's status, ordinal and firmware-progress LiveData, then stores the device.
 * Each source gets its own observer instance.
 */
package app.connection2;

import androidx.lifecycle.Observer;

import app.device.DeviceViewModel;

public final class DashboardObserver<T> implements Observer {
    public final FirmwareViewModel owner;
    
    public DashboardObserver(FirmwareViewModel owner) {
        super();
        this.owner = owner;
    }
    
    @Override
    public final void onChanged(Object value) {
        DeviceViewModel device = (DeviceViewModel) value;
        owner.clearSources();
        owner.firmwareLive.addSource(device.getStatus(), new DashboardItemObserver<>(owner));
        owner.deviceOrdinal.addSource(device.getDeviceOrdinal(), new FirmwareSourceObserver<>(0, owner));
        owner.firmwareProgress.addSource(device.getFirmwareProgress(), new FirmwareSourceObserver<>(1, owner));
        owner.device = device;
    }
}
