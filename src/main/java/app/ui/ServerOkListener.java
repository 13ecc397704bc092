/*
 * Okay button handler for ServerSetupDialog: hides the dialog only when the port parses within 0
 * to MAX_PORT and the address has at least three characters; otherwise it clears the bad field and
 * shows why.
 */
package app.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

//-----------------------------------------------------------------------------
//
// ServerOkListener
//
//-----------------------------------------------------------------------------

class ServerOkListener implements ActionListener{

	final ServerSetupDialog dialog;
	
	ServerOkListener( ServerSetupDialog dialog ){	
		this.dialog = dialog;
	}

	/**
	* Handles button press.
	*/
	public void actionPerformed( ActionEvent e ){

		try{

			int port = Integer.parseInt( dialog.portField.getText() );

			// Out-of-range ports reuse the parse-failure path, so "70000" and "abc" both clear the
			// field; the port is checked first, so with both fields wrong only the port message
			// shows.
			if( port < 0 || port > ServerSetupDialog.MAX_PORT ) throw new NumberFormatException();

			if( null == dialog.addressField.getText() || dialog.addressField.getText().length() < 3 ){
				dialog.addressField.setText( "" );
				dialog.messageLabel.setText( "Server address must be specified." );

			}else{
				dialog.setVisible( false );
			}
		}catch( NumberFormatException e1 ){
			dialog.portField.setText( "" );
			dialog.messageLabel.setText( "Valid ports are 0 to 65534." );
		}
	} 
}
