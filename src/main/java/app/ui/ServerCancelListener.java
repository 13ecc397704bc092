/*
 * Cancel button handler for ServerSetupDialog: hides the dialog and marks it cancelled, a flag
 * that isCancelled reports until the dialog is next shown, since showing resets it.
 */
package app.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

//-----------------------------------------------------------------------------
//
// ServerCancelListener
//
//-----------------------------------------------------------------------------

class ServerCancelListener implements ActionListener{

	final ServerSetupDialog dialog;

	ServerCancelListener( ServerSetupDialog dialog ){	
		this.dialog = dialog;
	}

	/**
	* Handles button press.
	*/
	public void actionPerformed( ActionEvent e ){

		dialog.setVisible( false );
		dialog.cancelled = true;
	} 
}
