package app.ui;

/**
 * Packs and shows the dialog.
 */
class ShowWindowTask implements Runnable {
    final LobbyPanel owner;
    final BaseDialog2 window;

    ShowWindowTask(LobbyPanel lobbyPanel, BaseDialog2 baseDialog2) {
        owner = lobbyPanel;
        window = baseDialog2;
    }

    @Override
    public void run() {
        // Packing before showing lets the dialog appear at its preferred size.
        window.pack();
        window.requestFocus();
        window.setVisible(true);
    }
}
