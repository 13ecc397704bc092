/*
 * Opens the dialog's URL when an action fires and then hides the dialog. A MalformedURLException
 * is only printed, and the finally block hides the dialog even then.
 */
package app.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.net.MalformedURLException;

class RegisterListener implements ActionListener {

	final RegistrationNoticeDialog dialog;

	RegisterListener(RegistrationNoticeDialog dialog) {
		this.dialog = dialog;
	}

	public void actionPerformed(ActionEvent e) {
		try {
			dialog.openUrl();
		}
		catch (MalformedURLException e1) {
			e1.printStackTrace();
		}
		finally {
			dialog.setVisible(false);
		}
	}

}
