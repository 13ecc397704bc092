/*
 * A Runnable that, when run, passes false and the stored localUser flag to the chat window's
 * setPartnerEditable.
 */
package app.ui;

/**
 * Disables input when a chat partner disconnects.
 */
class DisconnectedTask implements Runnable {
    final PrivateChatWindow owner;
    final boolean localUser;

    DisconnectedTask(PrivateChatWindow privateChatWindow, boolean z) {
        owner = privateChatWindow;
        localUser = z;
    }

    @Override
    public void run() {
        owner.setPartnerEditable(false, localUser);
    }
}
