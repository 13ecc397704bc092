package app.ui;

import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

/**
 * Listens for component resize and retries refreshing the chat area.
 *
 * <p>Attempts up to 10 times per resize event, sleeping 30ms between failed
 * attempts. Stops after the first successful refresh.
 */
class ResizeRetryAdapter extends ComponentAdapter {
    /**
     * Once true, this stays true, so every later resize skips the loop.
     */
    boolean refreshed = false;
    final LobbyPanel owner;

    ResizeRetryAdapter(LobbyPanel lobbyPanel) {
        owner = lobbyPanel;
    }

    @Override
    public void componentResized(ComponentEvent ev) {
        // At most 10 failures with a 30 ms sleep after each, which blocks the event thread for up
        // to 300 ms.
        int attempts = 0;
        while (!refreshed && attempts < 10) {
            try {
                owner.chatArea.clear();
                owner.chatArea.appendText(owner.client.getWelcomeMessage());
                refreshed = true;
            } catch (Exception e) {
                attempts++;
                try {
                    Thread.sleep(30L);
                } catch (InterruptedException ignored) {
                }
            }
        }
    }
}
