/*
 * Shows the RegistrationNoticeDialog on either an action or an item change. After the no-argument
 * constructor dialog is null, and neither handler shows anything.
 */
package app.ui;

import java.awt.Checkbox;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

public class ShowDialogListener implements ActionListener, ItemListener {

	protected RegistrationNoticeDialog dialog;

	public ShowDialogListener() {
		super();
	}

	public ShowDialogListener(RegistrationNoticeDialog dialog) {
		this.dialog = dialog;
	}

	public void itemStateChanged(ItemEvent event) {
		if (null != dialog) {
			dialog.setVisible(true);
		}
		// if the component is a Checkbox, toggle its state
		Object o = event.getSource();
		if (o instanceof Checkbox) {
			Checkbox cb = (Checkbox) o;
			// Flipping the state back undoes the user's click, so the checkbox keeps its earlier
			// state while the dialog is shown instead.
			cb.setState(!cb.getState());
		}
	}

	public void actionPerformed(ActionEvent e) {
		if (null != dialog) {
			dialog.setVisible(true);
		}
	}

}
