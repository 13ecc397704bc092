/*
 * Key handler for the lobby message field. F1 to F12 load the client's stored message for keys 1
 * to 12 when one exists, and the up and down arrows replace the field text with the history entry
 * that navigate returns.
 */
package app.ui;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

/**
 * Handles function-key shortcuts and arrow-key message history in the message field.
 */
class GameKeyAdapter extends KeyAdapter {
    final LobbyPanel owner;

    GameKeyAdapter(LobbyPanel lobbyPanel) {
        owner = lobbyPanel;
    }

    @Override
    public void keyPressed(KeyEvent ev) {
        int code = ev.getKeyCode();
        // This relies on VK_F1 to VK_F12 being consecutive codes. For example, F3 gives index 2,
        // so message 3 is requested.
        int funcKeyIndex = code - KeyEvent.VK_F1;
        if (code >= KeyEvent.VK_F1 && code <= KeyEvent.VK_F12) {
            String msg = owner.client.getMessage(funcKeyIndex + 1);
            if (msg != null) {
                owner.messageField.setText(msg);
                owner.messageField.requestFocus();
            }
        } else {
            switch (code) {
                case KeyEvent.VK_UP -> {
                    owner.messageField.setText(owner.client.getMessageHistory().navigate(true));
                }
                case KeyEvent.VK_DOWN -> {
                    owner.messageField.setText(owner.client.getMessageHistory().navigate(false));
                }
            }
        }
    }
}
