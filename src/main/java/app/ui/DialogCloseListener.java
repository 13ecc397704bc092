package app.ui;

/**
 * Hides and disposes the dialog when it is closed.
 */
class DialogCloseListener implements MessageCloseCallback {
    final LobbyPanel owner;
    final BaseSwingDialog window;

    DialogCloseListener(LobbyPanel lobbyPanel, BaseSwingDialog dialog) {
        owner = lobbyPanel;
        window = dialog;
    }

    @Override
    public void onClosed() {
        // The window is hidden before it is disposed.
        window.setVisible(false);
        window.dispose();
    }
}
