package app.connection;

import app.ValueHolder;

public final class ResetRunnable implements Runnable {
    public final ConnectionViewModel viewModel;

    public ResetRunnable(ConnectionViewModel viewModel) {
        this.viewModel = viewModel;
    }

    /**
     * Clears the results holder and ends the loading state.
     */
    @Override
    public final void run() {
        viewModel.results.j(new ValueHolder<>(null, 1));
        viewModel.loading.j(Boolean.FALSE);
    }
}
