/*
 * Forwards each ConnectionState emitted by a device's status LiveData into the firmware view
 * model's firmwareLive. DashboardObserver attaches it as that source's observer.
 */
package app.connection2;

import androidx.lifecycle.Observer;

import app.device2.ConnectionState;

public final class DashboardItemObserver<T> implements Observer {
    public final FirmwareViewModel viewModel;
    
    public DashboardItemObserver(FirmwareViewModel viewModel) {
        super();
        this.viewModel = viewModel;
    }
    
    @Override
    public final void onChanged(Object value) {
        ConnectionState state = (ConnectionState) value;
        viewModel.firmwareLive.setValue(state);
    }
}
