package app.main;

import androidx.lifecycle.Observer;

import app.device.DeviceViewModel;

/**
 * Rebinds status and connected sources when a new device session arrives.
 */
public final class SessionObserver<T> implements Observer<T> {
    public final MainViewModelRef owner;

    public SessionObserver(MainViewModelRef owner) {
        this.owner = owner;
    }

    @Override
    public void onChanged(T value) {
        DeviceViewModel device = (DeviceViewModel) value;
        // Called before storing the device, so it acts on the earlier repository.
        owner.viewModel.observeSources();
        MainViewModel viewModel = owner.viewModel;
        viewModel.repository = device;
        // A null device throws here, since no null check precedes these calls.
        viewModel.statusLiveData.k(device.getVersion(), new StatusObserver<>(viewModel));
        viewModel.autoUpdateEnabled.k(device.getConnected(), new EnabledObserver<>(viewModel));
    }
}
