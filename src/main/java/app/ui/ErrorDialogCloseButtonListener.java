/*
 * Closes the error dialog when its Close button is pressed, hiding it first and then releasing its
 * window resources.
 */
package app.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ErrorDialogCloseButtonListener implements ActionListener {
	final ErrorDialog frame;

	ErrorDialogCloseButtonListener(ErrorDialog frame) {
		this.frame = frame;
	}

	public void actionPerformed(ActionEvent e) {
		frame.setVisible(false);
		frame.dispose();
	}
}
