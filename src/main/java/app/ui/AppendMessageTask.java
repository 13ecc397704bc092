/*
 * Holds one transcript line with its color and highlight flag.
 * PrivateChatWindow.appendMessageLater runs it either directly on the event dispatch thread or
 * queued there with invokeLater.
 */
package app.ui;

import java.awt.Color;

/**
 * Appends a message to the transcript area.
 */
class AppendMessageTask implements Runnable {
    final PrivateChatWindow owner;
    final String text;
    final Color color;
    final boolean highlight;

    AppendMessageTask(PrivateChatWindow privateChatWindow, String str, Color color, boolean z) {
        owner = privateChatWindow;
        text = str;
        this.color = color;
        highlight = z;
    }

    @Override
    public void run() {
        owner.transcript.appendLine(text, color, highlight);
    }
}
