package com.metaforge.olg;

/**
 * A message left for a player while offline.
 */
public class PlayerMessage {

    private final String sender;
    private final long timestamp;
    private final String text;

    public PlayerMessage(String sender, long timestamp, String text) {
        this.sender = sender;
        this.timestamp = timestamp;
        this.text = text;
    }

    public String getSender() {
        return sender;
    }

    /**
     * Milliseconds since the epoch.
     */
    public long getTimestamp() {
        return timestamp;
    }

    public String getText() {
        return text;
    }
}
