/*
 * Sends the private chat input when Enter fires the field's action; trimming, sending, echoing and
 * clearing all happen in sendMessage.
 */
package app.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Handles pressing Enter in the input field.
 */
class SendFieldListener implements ActionListener {
    final PrivateChatWindow owner;

    SendFieldListener(PrivateChatWindow privateChatWindow) {
        owner = privateChatWindow;
    }

    @Override
    public void actionPerformed(ActionEvent ev) {
        owner.sendMessage();
    }
}
