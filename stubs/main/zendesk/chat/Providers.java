// Stands in for the zendesk chat SDK: one in-process chat session and the providers that use it.
package zendesk.chat;

import java.util.ArrayList;
import java.util.List;

public final class Providers {
    final Observed<ConnectionStatus> connectionStatus = new Observed<>(ConnectionStatus.DISCONNECTED);
    final Observed<Account> account = new Observed<>(ChatStandIn.account());
    final Observed<ChatState> chatState = new Observed<>(null);
    final List<ChatLog> chatLogs = new ArrayList<>();
    final List<OfflineForm> offlineForms = new ArrayList<>();
    final List<String> visitorTags = new ArrayList<>();
    VisitorInfo visitorInfo;
    private int lastId;

    private final ChatProvider chatProvider = new ChatProvider(this);
    private final ConnectionProvider connectionProvider = new ConnectionProvider(this);
    private final AccountProvider accountProvider = new AccountProvider(this);
    private final ProfileProvider profileProvider = new ProfileProvider(this);

    /** Opens a new session; the stand-in's controls in {@link ChatStandIn} act on the latest one. */
    public Providers() {
        ChatStandIn.session = this;
    }

    public ChatProvider chatProvider() {
        return chatProvider;
    }

    public ConnectionProvider connectionProvider() {
        return connectionProvider;
    }

    public AccountProvider accountProvider() {
        return accountProvider;
    }

    public ProfileProvider profileProvider() {
        return profileProvider;
    }

    String nextId() {
        return String.valueOf(++lastId);
    }

    /** Appends an entry to the log and tells the chat-state observers. */
    <T extends ChatLog> T append(T entry) {
        chatLogs.add(entry);
        chatState.set(new ChatState(chatLogs));
        return entry;
    }
}
