package app.connection;

import app.ValueHolder;

public final class ResetRunnable implements Runnable {
    public final ConnectionViewModel viewModel;

    public ResetRunnable(ConnectionViewModel viewModel) {
        this.viewModel = viewModel;
    }

    /**
     * Posts an empty error event (the re-pairing timed out) and ends the loading state.
     */
    @Override
    public final void run() {
        viewModel.events.setValue(new ValueHolder<>(null, 1));
        viewModel.loading.setValue(Boolean.FALSE);
    }
}
