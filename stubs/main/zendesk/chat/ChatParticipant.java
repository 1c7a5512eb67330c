// Stands in for the zendesk chat SDK: who wrote a chat log entry.
package zendesk.chat;

public enum ChatParticipant {
    VISITOR, AGENT
}
