package app.touch;

import app.device.DeviceViewModel;

import g.o.r_2;

public final class ControlStateObserver<T> implements r_2 {

    public final TouchViewModelRef owner;

    public ControlStateObserver(TouchViewModelRef ref) {
        this.owner = ref;
    }

    @Override
    public void a(Object o1) {
        DeviceViewModel device = (DeviceViewModel) o1;
        TouchViewModel viewModel = owner.this$0;
        DeviceViewModel deviceViewModel2 = viewModel.touchRepo;
        // Detach the sources of the previously bound device.
        if (deviceViewModel2 != null) {
            // Sources must be removed before rebinding, or updates from the old device would keep
            // reaching the view model.
            viewModel.tapEvents.l(deviceViewModel2.getVersion());
            viewModel.hybridFlags.l(deviceViewModel2.getTapState());
            viewModel.deviceProfile.l(deviceViewModel2.getTouchProfile());
        }

        viewModel = owner.this$0;
        // A null device leaves the view model unbound, with no sources attached.
        viewModel.touchRepo = device;
        if (device != null) {
            viewModel.tapEvents.k(device.getVersion(), new SessionObserver<>(viewModel));
            viewModel.hybridFlags.k(device.getTapState(), new BooleanObserver<DeviceViewModel>(viewModel));
            viewModel.deviceProfile.k(device.getTouchProfile(), new ModeObserver<>(viewModel));
        }
    }
}
