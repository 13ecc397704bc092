package app.ui;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

/**
 * Handles function-key macros, history navigation, and buzz (Ctrl+G).
 */
class ChatInputKeyAdapter extends KeyAdapter {
    final PrivateChatWindow owner;
    private long lastBuzzTime = 0;

    ChatInputKeyAdapter(PrivateChatWindow privateChatWindow) {
        owner = privateChatWindow;
    }

    @Override
    public void keyPressed(KeyEvent ev) {
        int code = ev.getKeyCode();
        int offset = code - KeyEvent.VK_F1;
        if (code >= KeyEvent.VK_F1 && code <= KeyEvent.VK_F12 && owner.macros != null) {
            String macro = owner.macros.getMessage(offset + 1);
            if (macro != null) {
                owner.inputField.setText(macro);
                owner.inputField.requestFocus();
            }
        }
        switch (code) {
            case KeyEvent.VK_UP -> {
                owner.inputField.setText(owner.history.navigate(true));
            }
            case KeyEvent.VK_DOWN -> {
                owner.inputField.setText(owner.history.navigate(false));
            }
        }
    }

    @Override
    public void keyTyped(KeyEvent ev) {
        if (ev.isControlDown() && ev.getKeyChar() == '\u0007') {
            long now = System.currentTimeMillis();
            if (now - lastBuzzTime > 10000L) {
                owner.appendMessageLater("BUZZ!!!", owner.buzzColor, true);
                if (owner.server != null)
                    owner.server.openPrivateChat(owner.remoteUser.getName());
                lastBuzzTime = now;
            }
        }
    }
}
