/*
 * Reacts to the auto login box changing state: refreshes which credential fields the dialog
 * enables and reports the new state in its message label.
 */
package app.ui;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

//-----------------------------------------------------------------------------
//
// AutoLoginListener
//
//-----------------------------------------------------------------------------

class AutoLoginListener implements ItemListener{

	final UserPreferencesDialog dialog;

	AutoLoginListener( UserPreferencesDialog dialog ){	
		this.dialog = dialog;
	}

	public void itemStateChanged( ItemEvent e ){

		dialog.setCredentialsEnabled();

		// Built from pieces, so a selected box gives "Autologin enabled." and also moves focus to
		// the username field, while a cleared box gives "Autologin disabled.".
		String message =  "Autologin ";
		if( dialog.autoLoginBox.isSelected() ){
			message += "en";
			dialog.usernameField.requestFocus();
		}else
			message += "dis";

		message += "abled.";

		dialog.messageLabel.setText( message );

	} 
}
