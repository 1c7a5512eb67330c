package app.settings;

/**
 * Copies each firmware version of the device as text into the settings view model: index 0 the
 * first earphone's version into detailLive, index 1 the second's into noteLive.
 */
public final class SettingsSourceObserver<T> implements androidx.lifecycle.Observer {
    public final int index;
    public final app.settings.SettingsViewModel $viewModel;

    public SettingsSourceObserver(int index, app.settings.SettingsViewModel $viewModel) {
        super();
        this.index = index;
        this.$viewModel = $viewModel;
    }

    @java.lang.Override()
    public final void onChanged(java.lang.Object it) {
        // Shown like the stored versions on the settings screen: the base version only.
        java.lang.String version = ((app.device2.FirmwareVersion) it).baseVersion();
        if (index == 0) {
            $viewModel.detailLive.setValue(version);
        } else {
            $viewModel.noteLive.setValue(version);
        }
    }
}
