// Stands in for the zendesk chat SDK: the support account, online when an agent can answer.
package zendesk.chat;

public final class Account {
    public enum Status { OFFLINE, ONLINE }

    private final Status status;

    Account(Status status) {
        this.status = status;
    }

    public Status getStatus() {
        return status;
    }
}
