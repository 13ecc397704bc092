package app.ui;

import com.metaforge.olg.ChatLine;

/**
 * Shows a private chat line in the chat area.
 */
class ShowChatLineTask implements Runnable {
    final LobbyPanel owner;
    final LobbyEvent event;

    ShowChatLineTask(LobbyPanel lobbyPanel, LobbyEvent lobbyEvent) {
        owner = lobbyPanel;
        event = lobbyEvent;
    }

    @Override
    public void run() {
        owner.showChatLine((ChatLine) event.getData());
    }
}
