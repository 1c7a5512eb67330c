// Stands in for the zendesk chat SDK: connects the session; connected reads as AUTHENTICATED.
package zendesk.chat;

public final class ConnectionProvider {
    private final Providers session;

    ConnectionProvider(Providers session) {
        this.session = session;
    }

    public void connect() {
        session.connectionStatus.set(ConnectionStatus.AUTHENTICATED);
    }

    public void disconnect() {
        session.connectionStatus.set(ConnectionStatus.DISCONNECTED);
    }

    public void observeConnectionStatus(ObservationScope scope, Observer<ConnectionStatus> observer) {
        session.connectionStatus.observe(scope, observer);
    }
}
