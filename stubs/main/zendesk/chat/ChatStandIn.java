// Controls of the stand-in for the zendesk chat SDK, for runs and tests (no app code calls them):
// the account's online setting, agent messages, and what the visitor left behind.
package zendesk.chat;

import java.util.Collections;
import java.util.List;

public final class ChatStandIn {
    /** The latest session opened with {@code new Providers()}. */
    static Providers session;
    private static boolean online = true;

    private ChatStandIn() {
    }

    static Account account() {
        return new Account(online ? Account.Status.ONLINE : Account.Status.OFFLINE);
    }

    /** Sets the account online (the default) or offline and tells the latest session's observers. */
    public static void setAccountOnline(boolean isOnline) {
        online = isOnline;
        if (session != null) {
            session.account.set(account());
        }
    }

    /** An agent writes to the latest session's chat. */
    public static ChatLog.Message addAgentMessage(String message) {
        return session.append(new ChatLog.Message(session.nextId(), ChatParticipant.AGENT, message));
    }

    public static List<OfflineForm> offlineForms() {
        return Collections.unmodifiableList(session.offlineForms);
    }

    public static List<String> visitorTags() {
        return Collections.unmodifiableList(session.visitorTags);
    }
}
