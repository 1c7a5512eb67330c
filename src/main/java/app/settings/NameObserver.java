/*
 * Copies each name emitted by the selected device's name LiveData into the settings view model's
 * name, and DetailModelObserver adds it as that source's observer.
 */
package app.settings;

import androidx.lifecycle.Observer;

public final class NameObserver<T> implements Observer {
    public final SettingsViewModel viewModel;
    
    public NameObserver(SettingsViewModel viewModel) {
        super();
        this.viewModel = viewModel;
    }
    
    @Override
    public final void onChanged(Object value) {
        String name = (String) value;
        viewModel.name.setValue(name);
    }
}
