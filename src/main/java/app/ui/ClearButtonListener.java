/*
 * Empties the private chat window's transcript when the clear button fires; the input field and
 * the message history stay untouched.
 */
package app.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Handles the clear button of the transcript.
 */
class ClearButtonListener implements ActionListener {
    final PrivateChatWindow owner;

    ClearButtonListener(PrivateChatWindow privateChatWindow) {
        owner = privateChatWindow;
    }

    @Override
    public void actionPerformed(ActionEvent ev) {
        owner.transcript.clear();
    }
}
