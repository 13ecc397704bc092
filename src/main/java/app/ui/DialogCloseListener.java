package app.ui;

/**
 * Hides and disposes the dialog when it is closed.
 */
class DialogCloseListener implements MessageCloseCallback {
    final LobbyPanel owner;
    final BaseDialog2 window;

    DialogCloseListener(LobbyPanel lobbyPanel, BaseDialog2 baseDialog2) {
        owner = lobbyPanel;
        window = baseDialog2;
    }

    @Override
    public void onClosed() {
        // The window is hidden before it is disposed.
        window.setVisible(false);
        window.dispose();
    }
}
