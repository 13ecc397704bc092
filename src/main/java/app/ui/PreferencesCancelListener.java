/*
 * Hides the preferences dialog when the cancel button is pressed and sets the dialog's cancelled
 * flag to true.
 */
package app.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

//-----------------------------------------------------------------------------
//
// PreferencesCancelListener
//
//-----------------------------------------------------------------------------

class PreferencesCancelListener implements ActionListener{

	final UserPreferencesDialog dialog;

	PreferencesCancelListener( UserPreferencesDialog dialog ){	
		this.dialog = dialog;
	}

	/**
	* Handles button press.
	*/
	public void actionPerformed( ActionEvent e ){

		dialog.setVisible( false );
		// Nothing in this listener resets the flag to false, so a reused dialog still reads as
		// cancelled until other code clears it.
		dialog.cancelled = true;
	} 
}
