package app.ui;

import javax.swing.JFrame;

/**
 * The client's own windows; closing one hides it.
 */
public class AppFrame extends JFrame {

    public AppFrame(String title) {
        super(title);
    }
}
