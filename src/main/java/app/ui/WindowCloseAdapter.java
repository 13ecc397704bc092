package app.ui;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/**
 * Hides and disposes the private chat window on close.
 */
class WindowCloseAdapter extends WindowAdapter {
    final PrivateChatWindow owner;

    WindowCloseAdapter(PrivateChatWindow privateChatWindow) {
        owner = privateChatWindow;
    }

    @Override
    public void windowClosing(WindowEvent ev) {
        // Hidden before disposing, which releases the window's native resources.
        owner.setVisible(false);
        owner.dispose();
    }
}
