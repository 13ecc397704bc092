/*
 * A Runnable that makes the private chat window's partner input editable again, passing along its
 * localUser flag.
 */
package app.ui;

/**
 * Re-enables input when a chat partner returns.
 */
class ReturnedTask implements Runnable {
    final PrivateChatWindow owner;
    final boolean localUser;

    ReturnedTask(PrivateChatWindow privateChatWindow, boolean z) {
        owner = privateChatWindow;
        localUser = z;
    }

    @Override
    public void run() {
        owner.setPartnerEditable(true, localUser);
    }
}
