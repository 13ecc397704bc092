package app.ui;

import java.awt.FlowLayout;

import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * A panel showing a message, one label line per text line.
 */
public class MessagePanel extends JPanel {

    public MessagePanel(String text, int hgap, int vgap) {
        super(new FlowLayout(FlowLayout.CENTER, hgap, vgap));
        add(new JLabel("<html>" + text.replace("&", "&amp;").replace("<", "&lt;").replace("\n", "<br>") + "</html>"));
    }
}
