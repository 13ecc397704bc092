/*
 * When run, packs the given dialog to its preferred size, requests focus for it, and then makes it
 * visible, in that order.
 */
package app.ui;

/**
 * Packs and shows the dialog.
 */
class ShowWindowTask implements Runnable {
    final LobbyPanel owner;
    final BaseSwingDialog window;

    ShowWindowTask(LobbyPanel lobbyPanel, BaseSwingDialog dialog) {
        owner = lobbyPanel;
        window = dialog;
    }

    @Override
    public void run() {
        window.pack();
        window.requestFocus();
        window.setVisible(true);
    }
}
