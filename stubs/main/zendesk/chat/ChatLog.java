// Stands in for the zendesk chat SDK: an entry of the chat log, a text message or a file.
package zendesk.chat;

import java.io.File;

/**
 * A chat log entry with its id, participant and type; its creation time comes from the local clock
 * when the entry is built. An attachment reads its file's size once, at construction, so later
 * changes to the file do not show in getSize.
 */
public abstract class ChatLog {
    public enum Type { MESSAGE, ATTACHMENT_MESSAGE }

    private final String id;
    private final long createdTimestamp;
    private final ChatParticipant chatParticipant;
    private final Type type;

    ChatLog(String id, ChatParticipant chatParticipant, Type type) {
        this.id = id;
        this.createdTimestamp = System.currentTimeMillis();
        this.chatParticipant = chatParticipant;
        this.type = type;
    }

    public String getId() {
        return id;
    }

    public long getCreatedTimestamp() {
        return createdTimestamp;
    }

    public ChatParticipant getChatParticipant() {
        return chatParticipant;
    }

    public Type getType() {
        return type;
    }

    public static final class Message extends ChatLog {
        private final String message;

        Message(String id, ChatParticipant chatParticipant, String message) {
            super(id, chatParticipant, Type.MESSAGE);
            this.message = message;
        }

        public String getMessage() {
            return message;
        }
    }

    public static final class AttachmentMessage extends ChatLog {
        private final Attachment attachment;

        AttachmentMessage(String id, ChatParticipant chatParticipant, File file) {
            super(id, chatParticipant, Type.ATTACHMENT_MESSAGE);
            this.attachment = new Attachment(file);
        }

        public Attachment getAttachment() {
            return attachment;
        }
    }

    /** The file of an attachment entry. */
    public static final class Attachment {
        private final File file;
        private final long size;

        Attachment(File file) {
            this.file = file;
            this.size = file.length();
        }

        public File getFile() {
            return file;
        }

        public long getSize() {
            return size;
        }

        public String getName() {
            return file.getName();
        }
    }
}
