/*
 * Closes the preferences dialog on OK. With auto login selected, it first checks the username, the
 * password and the confirmation in that order. The first check that fails puts its message in the
 * dialog's label and returns, leaving the dialog open.
 */
package app.ui;

import com.metaforge.util.StringUtil;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

//-----------------------------------------------------------------------------
//
// PreferencesOkListener
//
//-----------------------------------------------------------------------------

class PreferencesOkListener implements ActionListener{

	final UserPreferencesDialog dialog;

	PreferencesOkListener( UserPreferencesDialog dialog ){	
		this.dialog = dialog;
	}

	/**
	* Handles button press.
	*/
	public void actionPerformed( ActionEvent e ){

		// With auto login on, the credentials must be filled in and confirmed before the dialog
		// closes.
		if( dialog.autoLoginBox.isSelected() ){
			String password = new String( dialog.passwordField.getPassword() );
			if( StringUtil.isBlank( dialog.usernameField.getText() ) ){
				dialog.messageLabel.setText( UserPreferencesDialog.INVALID_USERNAME_MESSAGE );
				return;
			}
			if( StringUtil.isBlank( password ) ){
				dialog.messageLabel.setText( UserPreferencesDialog.INVALID_PASSWORD_MESSAGE );
				return;
			}
			// String.equals compares exactly, so a difference only in case or in trailing spaces
			// counts as a mismatch.
			if( !password.equals( new String( dialog.confirmField.getPassword() ) ) ){
				dialog.messageLabel.setText( UserPreferencesDialog.PASSWORD_MISMATCH_MESSAGE );
				return;
			}
		}
		dialog.setVisible( false );
	} 
}
