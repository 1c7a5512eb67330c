package app.touch;

import app.device.DeviceViewModel;

import androidx.lifecycle.Observer;

public final class ControlStateObserver<T> implements Observer {

    public final TouchViewModel owner;

    public ControlStateObserver(TouchViewModel ref) {
        this.owner = ref;
    }

    @Override
    public void onChanged(Object o1) {
        DeviceViewModel device = (DeviceViewModel) o1;
        TouchViewModel viewModel = owner;
        DeviceViewModel deviceViewModel2 = viewModel.touchRepo;
        // Detach the sources of the previously bound device.
        if (deviceViewModel2 != null) {
            // Sources must be removed before rebinding, or updates from the old device would keep
            // reaching the view model.
            viewModel.tapEvents.removeSource(deviceViewModel2.getDeviceState());
            viewModel.hybridFlags.removeSource(deviceViewModel2.getTapState());
            viewModel.deviceProfile.removeSource(deviceViewModel2.getTouchProfile());
        }

        viewModel = owner;
        // A null device leaves the view model unbound, with no sources attached.
        viewModel.touchRepo = device;
        if (device != null) {
            viewModel.tapEvents.addSource(device.getDeviceState(), new SessionObserver<>(viewModel));
            viewModel.hybridFlags.addSource(device.getTapState(), new BooleanObserver<>(viewModel));
            viewModel.deviceProfile.addSource(device.getTouchProfile(), new ModeObserver<>(viewModel));
        }
    }
}
