package app.connection2;

/**
 * Copies each value of one firmware source of the device into the firmware view model: index 0
 * the position of the earphone being upgraded, index 1 the upload progress.
 */
public final class FirmwareSourceObserver<T> implements androidx.lifecycle.Observer {
    public final int index;
    public final app.connection2.FirmwareViewModel $viewModel;

    public FirmwareSourceObserver(int index, app.connection2.FirmwareViewModel $viewModel) {
        super();
        this.index = index;
        this.$viewModel = $viewModel;
    }

    @java.lang.Override()
    public final void onChanged(java.lang.Object it) {
        java.lang.Integer value = (java.lang.Integer) it;
        if (index == 0) {
            $viewModel.deviceOrdinal.setValue(value);
        } else {
            $viewModel.firmwareProgress.setValue(value);
        }
    }
}
