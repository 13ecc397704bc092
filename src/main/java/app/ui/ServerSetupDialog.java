/*
 * Dialog for entering a server address, port and WebSocket flag. Its fields are package-private so
 * three listeners in this package can act on them: Default refills them from defaultAddress and
 * defaultPort, Okay validates and hides the dialog, Cancel hides it and sets cancelled. Callers
 * show the dialog, then read isCancelled, getAddress, getPort and isWebSocket.
 */
package app.ui;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridLayout;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

//-----------------------------------------------------------------------------
//
//  ServerSetupDialog
//
//-----------------------------------------------------------------------------

public class ServerSetupDialog extends BaseSwingDialog{

	private static final long serialVersionUID = 1L;

	private static final String EMPTY = "";
	private final JButton okButton;
	private final JButton cancelButton;
	private final JButton defaultButton;

	private final JLabel addressLabel;
	private final JLabel portLabel;

	final JTextField addressField;
	final JTextField portField;
	final JLabel messageLabel;

	private final JCheckBox webSocketBox;

	private static final int CENTER = JLabel.CENTER;
	/**
	 * The inclusive upper bound. ServerOkListener's message repeats 65534 as a literal, so keep
	 * both in step.
	 */
	static final int MAX_PORT = 65534;
	private static final String DEFAULT_MESSAGE = "Enter server information.";
	private static final String ADDRESS_REQUIRED_MESSAGE = "Server address must be specified.";
	private static final String PORT_RANGE_MESSAGE = "Valid ports are 0 to " + MAX_PORT + ".";
	private static final String TITLE = "Server Setup";

	/**
	 * Cleared on each show; ServerCancelListener sets it.
	 */
	boolean cancelled;
	/**
	 * Values given to the constructor, restored by the Default button.
	 */
	String defaultAddress;
	int defaultPort;

//-----------------------------------------------------------------------------
//
//  ServerSetupDialog  
//
//-----------------------------------------------------------------------------

	public ServerSetupDialog(
	Frame parent, boolean modal, int port, String address){
		// Delegates with the Cancel button enabled.
		this( parent, modal, port, address, true );
	}

	public ServerSetupDialog(
	Frame parent, boolean modal, int port, String address, boolean isCancelEnabled ){
		super( parent, TITLE, modal );
		defaultPort = port;
		defaultAddress = address;

		JPanel p1, p2, p3;

		this.setLayout( new BorderLayout( 5, 10 ) );
		addressLabel = new JLabel( "Server Address" );
		portLabel = new JLabel( "Port" );

		addressField = new JTextField();
		addressField.setText( defaultAddress );

		portField = new JTextField();
		portField.setText( String.valueOf( defaultPort ) );

		messageLabel = new JLabel( DEFAULT_MESSAGE, CENTER );

		webSocketBox = new JCheckBox();
		
		p1 = new JPanel();
		// Three label-and-control rows in two columns: address, port, WebSocket.
		p1.setLayout( new GridLayout( 3, 2, 10, 10  ) );

		p1.add( addressLabel ); 
		p1.add( addressField );

		p1.add( portLabel ); 
		p1.add( portField );

		p1.add( new JLabel( "WebSocket" ) );
		p1.add( webSocketBox );

		p2 = new JPanel();
		p2.setLayout( new BorderLayout( 10, 10 ) );

		p2.add( "Center", p1 );
		p2.add( "South", messageLabel );

		p3 = new JPanel();
		p3.setLayout( new FlowLayout() );

		p3.add( defaultButton = new JButton( "Default" ) );
		defaultButton.addActionListener( new ServerResetListener( this ) );

		p3.add( okButton = new JButton( "Okay" ) );
		okButton.addActionListener( new ServerOkListener( this ) );

		p3.add( cancelButton = new JButton( "Cancel" ) );
		cancelButton.setEnabled( isCancelEnabled );
		cancelButton.addActionListener( new ServerCancelListener( this ) );

		this.add( "Center", p2 );
		this.add( "South", p3 );

		this.pack();
	}

	public void setVisible( boolean isVisible ){

		// Showing resets the cancel flag so an earlier Cancel is not seen again; hiding restores
		// the default prompt so validation messages do not carry over to the next show.
		if( isVisible ){
			cancelled = false;
		}else{
			messageLabel.setText( DEFAULT_MESSAGE );
		}
		super.setVisible( isVisible );
	}

	public void setAddress( String address ){ addressField.setText( address ); }	
	public String getAddress(){ return addressField.getText(); }
	
	public void setPort( int port )
	{
		// Values outside 0 to MAX_PORT are ignored and the current text stays.
		if( 0 > port || port > MAX_PORT ) return;
		portField.setText( String.valueOf( port ) );
	}
	public void setCancelEnabled( boolean enabled ){ cancelButton.setEnabled( enabled ); }
	public boolean isCancelled(){ return cancelled; }

	public boolean isWebSocket(){ 
		return webSocketBox.isSelected(); 
	}

	public void setWebSocket( boolean s ){ webSocketBox.setSelected( s ); } 

	/**
	 * Returns -1 when the text is not an integer; a parsed value is not range-checked here, so
	 * only the Okay listener holds it to 0 to MAX_PORT.
	 */
	public int getPort()
	{
		int port = -1;
		try{

			port = Integer.parseInt( portField.getText() ); 

		}catch( NumberFormatException e ){}

		return port;
	}	
}
