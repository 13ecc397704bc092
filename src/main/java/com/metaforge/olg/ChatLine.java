package com.metaforge.olg;

import java.awt.Color;

/**
 * One chat line: its sender, text and how it is to be shown.
 */
public class ChatLine {

    private final String sender;
    private final String text;
    private final boolean privateLine;
    private final boolean ignored;
    private final boolean sentByMe;
    private final boolean highlighted;
    private boolean silent;

    /**
     * A line received from the server.
     */
    public ChatLine(String sender, String text, boolean privateLine, boolean ignored) {
        this.sender = sender;
        this.text = text;
        this.privateLine = privateLine;
        this.ignored = ignored;
        this.sentByMe = false;
        this.highlighted = false;
    }

    /**
     * A line this client makes itself, highlighted when a colour is given.
     */
    public ChatLine(String sender, String text, boolean privateLine, boolean ignored, Color highlight) {
        this.sender = sender;
        this.text = text;
        this.privateLine = privateLine;
        this.ignored = ignored;
        this.sentByMe = true;
        this.highlighted = highlight != null;
    }

    /**
     * For a received private line this is the chat partner.
     */
    public String getSender() {
        return sender;
    }

    public String getText() {
        return text;
    }

    public boolean isPrivate() {
        return privateLine;
    }

    public boolean isIgnored() {
        return ignored;
    }

    public boolean isSentByMe() {
        return sentByMe;
    }

    public boolean isHighlighted() {
        return highlighted;
    }

    /**
     * A line without a sender comes from the system.
     */
    public boolean isSystem() {
        return sender == null;
    }

    /**
     * A silent line was already shown elsewhere (a private chat window).
     */
    public boolean isSilent() {
        return silent;
    }

    public void setSilent(boolean silent) {
        this.silent = silent;
    }
}
