package app.settings;

/**
 * Copies each name emitted by the followed device into the settings view model's own name
 * mediator.
 */
public final class NameObserver<T> implements androidx.lifecycle.Observer {
    public final app.settings.SettingsViewModel $viewModel;
    
    public NameObserver(app.settings.SettingsViewModel $viewModel) {
        super();
        this.$viewModel = $viewModel;
    }
    
    @java.lang.Override()
    public final void onChanged(java.lang.Object it) {
        java.lang.String name = (java.lang.String) it;
        // Null passes through unchanged when the source emits null.
        $viewModel.name.setValue(name);
    }
}
