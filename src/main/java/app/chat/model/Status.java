/*
 * Status values for chat: online, offline, offline with a message sent, and error.
 */
package app.chat.model;

public enum Status { ONLINE, OFFLINE, OFFLINE_MESSAGE_SENT, ERROR }
