// Stands in for the zendesk chat SDK: a callback that receives each new value of what it observes.
package zendesk.chat;

public interface Observer<T> {
    void update(T value);
}
