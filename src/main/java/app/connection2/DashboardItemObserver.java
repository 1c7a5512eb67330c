package app.connection2;

/**
 * Copies each connection state from the device into the firmware view model's mediator.
 */
public final class DashboardItemObserver<T> implements androidx.lifecycle.Observer {
    public final app.connection2.FirmwareViewModel $viewModel;
    
    public DashboardItemObserver(app.connection2.FirmwareViewModel $viewModel) {
        super();
        this.$viewModel = $viewModel;
    }
    
    @java.lang.Override()
    public final void onChanged(java.lang.Object it) {
        app.device2.ConnectionState state = (app.device2.ConnectionState) it;
        $viewModel.firmwareLive.setValue(state);
    }
}
