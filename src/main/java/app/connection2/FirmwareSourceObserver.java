package app.connection2;

import androidx.lifecycle.Observer;

/**
 * Copies each value of one firmware source of the device into the firmware view model: index 0
 * the position of the earphone being upgraded, index 1 the upload progress.
 */
public final class FirmwareSourceObserver<T> implements Observer {
    public final int index;
    public final FirmwareViewModel viewModel;

    public FirmwareSourceObserver(int index, FirmwareViewModel viewModel) {
        super();
        this.index = index;
        this.viewModel = viewModel;
    }

    @Override
    public final void onChanged(Object newValue) {
        // Unchecked cast: a source that emits anything but an Integer throws ClassCastException
        // here.
        Integer value = (Integer) newValue;
        // Every index other than 0 is treated as the progress source.
        if (index == 0) {
            viewModel.deviceOrdinal.setValue(value);
        } else {
            viewModel.firmwareProgress.setValue(value);
        }
    }
}
