package app.ui;

import java.awt.Dialog;
import java.awt.Frame;

/**
 * The base of the client's AWT dialogs; it has no owner window.
 */
public class BaseDialog extends Dialog {

    public BaseDialog(String title) {
        super((Frame) null, title);
    }
}
