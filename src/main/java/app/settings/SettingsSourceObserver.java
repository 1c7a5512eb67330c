package app.settings;

import androidx.lifecycle.Observer;

import app.device2.FirmwareVersion;

/**
 * Copies each firmware version of the device as text into the settings view model: index 0 the
 * first earphone's version into detailLive, index 1 the second's into noteLive.
 */
public final class SettingsSourceObserver<T> implements Observer {
    public final int index;
    public final SettingsViewModel viewModel;

    public SettingsSourceObserver(int index, SettingsViewModel viewModel) {
        super();
        this.index = index;
        this.viewModel = viewModel;
    }

    /**
     * With the raw Observer type the value arrives as Object; anything but a FirmwareVersion
     * throws ClassCastException.
     */
    @Override
    public final void onChanged(Object value) {
        // Shown like the stored versions on the settings screen: the base version only.
        String version = ((FirmwareVersion) value).baseVersion();
        // Every index other than 0 is treated as the second earphone.
        if (index == 0) {
            viewModel.detailLive.setValue(version);
        } else {
            viewModel.noteLive.setValue(version);
        }
    }
}
