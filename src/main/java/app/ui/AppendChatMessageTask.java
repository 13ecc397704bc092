package app.ui;

import com.metaforge.olg.ChatLine;

/**
 * Shows a chat message in the chat area, with its sender when it has one.
 */
class AppendChatMessageTask implements Runnable {
    final LobbyPanel owner;
    final ChatLine message;
    final String text;

    AppendChatMessageTask(LobbyPanel lobbyPanel, ChatLine chatLine, String str) {
        owner = lobbyPanel;
        message = chatLine;
        text = str;
    }

    @Override
    public void run() {
        // With no sender the text is shown as a plain message. The highlight flag applies either
        // way.
        if (message.getSender() != null) {
            owner.chatArea.appendSenderMessage(this.text, message.getSender(), message.isHighlighted());
        } else {
            owner.chatArea.appendMessage(this.text, message.isHighlighted());
        }
    }

}
