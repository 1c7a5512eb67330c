// Stands in for the zendesk chat SDK: the state of the chat connection.
package zendesk.chat;

public enum ConnectionStatus {
    DISCONNECTED, AUTHENTICATED, FAILED, UNREACHABLE
}
