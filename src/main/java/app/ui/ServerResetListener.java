/*
 * Default button handler for ServerSetupDialog: puts the port and address fields back to the
 * values passed to the dialog's constructor, leaving the WebSocket box and the message as they
 * are.
 */
package app.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

//-----------------------------------------------------------------------------
//
// ServerResetListener
//
//-----------------------------------------------------------------------------

class ServerResetListener implements ActionListener{

	final ServerSetupDialog dialog;

	ServerResetListener( ServerSetupDialog dialog ){	
		this.dialog = dialog;
	}

	/**
	* Handles button press.
	*/
	public void actionPerformed( ActionEvent e ){

		dialog.portField.setText( String.valueOf( dialog.defaultPort ) );
		dialog.addressField.setText( dialog.defaultAddress );
	} 
}
