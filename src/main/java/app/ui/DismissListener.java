/*
 * Hides the given RegistrationNoticeDialog whenever the component this listener is attached to
 * fires an action.
 */
package app.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class DismissListener implements ActionListener {

	final RegistrationNoticeDialog dialog;

	DismissListener(RegistrationNoticeDialog dialog) {
		this.dialog = dialog;
	}

	public void actionPerformed(ActionEvent e) {
		dialog.setVisible(false);
	}

}
