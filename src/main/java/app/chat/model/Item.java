/*
 * Common contract for chat entries: an id, a timestamp and a text description.
 */
package app.chat.model;

public interface Item {
    String getId();

    long getTime();

    String describe();
}
