/*
 * Builds a non-modal dialog with a message label above a progress bar that runs from 0 to max.
 * Callers move the bar through getProgressBar.
 */
package app.ui;

import java.awt.BorderLayout;
import java.awt.Frame;

import javax.swing.BorderFactory;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;

/**
 * A message above a progress bar.
 */
public class ProgressDialog extends JDialog {
    private static final long serialVersionUID = 1L;

    private final JProgressBar progressBar;

    /** owner may be null. */
    public ProgressDialog(final Frame owner, final String title, final String message, final int max) {
        // The false makes the dialog non-modal, so showing it does not block the thread that
        // updates the bar.
        super(owner, title, false);
        progressBar = new JProgressBar(0, max);
        final JPanel panel = new JPanel(new BorderLayout(0, 8));
        panel.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
        panel.add(new JLabel(message), BorderLayout.NORTH);
        panel.add(progressBar, BorderLayout.CENTER);
        getContentPane().add(panel);
        // pack sets the size first, so setLocationRelativeTo centres the dialog at its real size.
        pack();
        setLocationRelativeTo(owner);
    }

    public JProgressBar getProgressBar() {
        return progressBar;
    }
}
