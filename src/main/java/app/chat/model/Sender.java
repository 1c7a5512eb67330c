/*
 * Which side of a chat sent a message: the client or the agent.
 */
package app.chat.model;

public enum Sender { CLIENT, AGENT }
