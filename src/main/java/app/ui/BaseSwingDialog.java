package app.ui;

import java.awt.AWTEvent;
import java.awt.Frame;

import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.LayoutFocusTraversalPolicy;

/**
 * The base of the client's Swing dialogs.
 */
public class BaseSwingDialog extends JDialog {

    public BaseSwingDialog(Frame owner, String title, boolean modal) {
        super(owner, title, modal);
    }

    /**
     * JDialog's set-up without its setBackground call: subclasses override setBackground with
     * fields their constructors have not built yet.
     */
    @Override
    protected void dialogInit() {
        enableEvents(AWTEvent.KEY_EVENT_MASK | AWTEvent.WINDOW_EVENT_MASK);
        setLocale(JComponent.getDefaultLocale());
        setRootPane(createRootPane());
        setRootPaneCheckingEnabled(true);
        setFocusTraversalPolicy(new LayoutFocusTraversalPolicy());
    }
}
