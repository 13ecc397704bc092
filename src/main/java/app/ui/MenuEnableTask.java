/*
 * Enables or disables the menu at MenuId ordinal n when run. setMenuEnabled queues it when called
 * off the event dispatch thread.
 */
package app.ui;

class MenuEnableTask implements Runnable {
    final int n;
    final boolean enable;
    final MainMenuBar menuBar;

    MenuEnableTask(MainMenuBar menuBar, int n, boolean enable) {
        this.menuBar = menuBar;
        this.n = n;
        this.enable = enable;
    }

    @Override
    public void run() {
        menuBar.menus[n].setEnabled(enable);
    }
}
