/*
 * Hides the given RegistrationNoticeDialog when the user closes or minimizes its window, so the
 * window is never disposed or iconified.
 */
package app.ui;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class DialogWindowListener extends WindowAdapter {

	final RegistrationNoticeDialog dialog;

	DialogWindowListener(RegistrationNoticeDialog dialog) {
		super();
		this.dialog = dialog;
	}

	public void windowClosing(WindowEvent evt) {
		dialog.setVisible(false);
	}

	public void windowIconified(WindowEvent evt) {
		dialog.setVisible(false);
	}

}
