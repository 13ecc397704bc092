package app.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

//-----------------------------------------------------------------------------
//
// CancelListener2
//
//-----------------------------------------------------------------------------

class CancelListener2 implements ActionListener{

	final UserPreferencesDialog dialog;

	CancelListener2( UserPreferencesDialog dialog ){	
		this.dialog = dialog;
	}

	/**
	* Handles button press.
	*/
	public void actionPerformed( ActionEvent e ){

		// The flag stays true until the next show, because setVisible(true) clears it.
		dialog.setVisible( false );
		dialog.cancelled = true;
	} 
}
