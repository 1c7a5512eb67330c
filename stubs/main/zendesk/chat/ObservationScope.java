// Stands in for the zendesk chat SDK: groups observers; cancelling it stops their notifications.
package zendesk.chat;

public final class ObservationScope {
    boolean cancelled;

    public void cancel() {
        cancelled = true;
    }
}
