// Stands in for the zendesk chat SDK: one snapshot of the chat, its log entries in order.
package zendesk.chat;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class ChatState {
    private final List<ChatLog> chatLogs;

    ChatState(List<ChatLog> chatLogs) {
        this.chatLogs = Collections.unmodifiableList(new ArrayList<>(chatLogs));
    }

    public List<ChatLog> getChatLogs() {
        return chatLogs;
    }
}
