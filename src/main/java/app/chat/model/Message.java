/*
 * Chat message entry implementing Item, carrying text and the sending side, with value-style
 * equals, hashCode and toString over all four fields; describe delegates to a shared extension
 * helper.
 */
package app.chat.model;

import java.util.Objects;

import lib.ext.Extensions;

public final class Message implements Item {
    public final String id;
    public final long time;
    public final String text;
    public final Sender sender;

    public Message(String id, long time, String text, Sender sender) {
        this.id = id;
        this.time = time;
        this.text = text;
        this.sender = sender;
    }

    @Override
    public boolean equals(Object o) {
        // The same instance returns true at once; otherwise the other object must be a Message
        // with equal id, time, text and sender, and nulls match only nulls.
        if (this != o) {
            if (o instanceof Message) {
                Message other = (Message) o;
                if (Objects.equals(id, other.id) && time == other.time && Objects.equals(text, other.text)
                        && Objects.equals(sender, other.sender)) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        // A 31-based fold of the fields equals uses, with nulls contributing 0, so equal messages
        // get equal hashes.
        int result = (id != null ? id.hashCode() : 0) * 31;
        result = (Long.hashCode(time) + result) * 31;
        result = (result + (text != null ? text.hashCode() : 0)) * 31;
        return result + (sender != null ? sender.hashCode() : 0);
    }

    @Override
    public String toString() {
        return new StringBuilder("Message(id=").append(id).append(", time=").append(time).append(", text=").append(text)
                .append(", sender=").append(sender).append(")").toString();
    }

    @Override
    public String getId() {
        return id;
    }

    @Override
    public long getTime() {
        return time;
    }

    @Override
    public String describe() {
        return Extensions.describeItem(this);
    }
}
