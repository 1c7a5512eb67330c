// Stands in for the zendesk chat SDK: the chat itself; keeps the log and takes the visitor's
// messages, files and offline forms.
package zendesk.chat;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

public final class ChatProvider {
    private final Providers session;

    ChatProvider(Providers session) {
        this.session = session;
    }

    /** Starts the chat: from now on there is a chat state, at first with an empty log. */
    public void requestChat() {
        if (session.chatState.value == null) {
            session.chatState.set(new ChatState(session.chatLogs));
        }
    }

    public void observeChatState(ObservationScope scope, Observer<ChatState> observer) {
        session.chatState.observe(scope, observer);
    }

    /** The current state, or null before the chat is requested. */
    public ChatState getChatState() {
        return session.chatState.value;
    }

    public ChatLog.Message sendMessage(String message) {
        return session.append(new ChatLog.Message(session.nextId(), ChatParticipant.VISITOR, message));
    }

    /**
     * Reads the file through, reporting the bytes read so far after each chunk, then adds it to the
     * log. Returns the new entry, or null when the file cannot be read.
     */
    public ChatLog.AttachmentMessage sendFile(File file, FileUploadListener listener) {
        String id = session.nextId();
        long length = file.length();
        long sent = 0;
        byte[] chunk = new byte[8192];
        try (InputStream in = new FileInputStream(file)) {
            for (int n; (n = in.read(chunk)) > 0; ) {
                sent += n;
                listener.onProgress(id, sent, length);
            }
        } catch (IOException e) {
            return null;
        }
        return session.append(new ChatLog.AttachmentMessage(id, ChatParticipant.VISITOR, file));
    }

    /** Sends the form while the session is connected; otherwise it fails and onSent is not run. */
    public void sendOfflineForm(OfflineForm form, Runnable onSent) {
        if (session.connectionStatus.value != ConnectionStatus.AUTHENTICATED) {
            return;
        }
        session.offlineForms.add(form);
        if (onSent != null) {
            onSent.run();
        }
    }
}
