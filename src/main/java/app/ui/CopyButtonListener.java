/*
 * When the copy button fires, puts the private chat window's whole transcript text on the system
 * clipboard as a plain string selection.
 */
package app.ui;

import java.awt.Toolkit;
import java.awt.datatransfer.StringSelection;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Handles copying the transcript to the clipboard.
 */
class CopyButtonListener implements ActionListener {
    final PrivateChatWindow owner;

    CopyButtonListener(PrivateChatWindow privateChatWindow) {
        owner = privateChatWindow;
    }

    @Override
    public void actionPerformed(ActionEvent ev) {
        // Any exception from clipboard access is printed and swallowed, so a failed copy never
        // escapes the click handler.
        try {
            Toolkit.getDefaultToolkit().getSystemClipboard().setContents(new StringSelection(owner.transcript.getChatText()), null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
