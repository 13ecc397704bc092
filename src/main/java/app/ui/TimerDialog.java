/*
 * Dialog showing a message and a per-second countdown. startTimer sets running and starts a thread
 * on run, which posts a TimerTick to the event thread, waits about a second on this dialog's
 * monitor and counts down until zero or until running is cleared. finish is the single exit: it
 * clears running, calls the onAccept or onCancel hook and hides the dialog, and does nothing when
 * the timer is not running, so the hooks fire at most once per start.
 */
package app.ui;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Frame;
import java.awt.event.WindowAdapter;

import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

//-----------------------------------------------------------------------------
//
//  TimerDialog 
//  
//  Dialog window containing a timer and thread process to update it.
//  
//-----------------------------------------------------------------------------
public class TimerDialog extends BaseSwingDialog implements Runnable{

	protected static final int DEFAULT_SECONDS = 15;
	protected final JLabel messageLabel;
	protected final JLabel countdownLabel;
	protected final TimerDialog self;
	protected boolean autoClose;
	protected Thread timerThread;
	protected boolean running;
	protected int seconds = DEFAULT_SECONDS;
	private static final long serialVersionUID = 1L; 
	protected WindowAdapter windowListener;

	public TimerDialog( Frame parent, String title, boolean bModal ){

		super( parent, title, bModal );
		self = this;

		autoClose = true;

		messageLabel = new JLabel();
		countdownLabel = new JLabel();

		JPanel panelTop = new JPanel();
		panelTop.setLayout( new FlowLayout( FlowLayout.CENTER, 15, 15 ) );
		panelTop.add( countdownLabel );

		JPanel panelMessage = new JPanel();
		panelMessage.setLayout( new FlowLayout( FlowLayout.CENTER, 15, 15 ) );
		panelMessage.add( messageLabel );

		this.setLayout( new BorderLayout( 15, 15 ) );
		this.add( "North", panelTop );
		this.add( "Center", panelMessage );

		windowListener = new TimerWindowListener( this );
		this.addWindowListener( windowListener );
	}

	public TimerDialog( JFrame parent, String title, boolean bModal, Font font ){
		
		this( parent, title, bModal );
		setFont( font );
	}
	
	public void setAutoClose( boolean auto )
	{
		this.autoClose = auto;
	}

	public boolean isAutoClose(){
		return autoClose;
	}

	public void setFont( Font font )
	{
		super.setFont( font );
		messageLabel.setFont( font );
		countdownLabel.setFont( font );
	}

	public boolean isRunning(){ return running; }

	public void setSeconds( int seconds )
	{
		// Negative values are ignored; zero is kept and still gives one second of waiting, since
		// the loop in run executes once before checking.
		if( 0 <= seconds ) this.seconds = seconds;
	}

	public int getSeconds(){ return seconds; }

	public void run(){

		TimerTick tt = new TimerTick( this, getSeconds() );

		synchronized( this ){

			do{
				// The same TimerTick is posted each time and reads secondsLeft when the event
				// thread runs it; with 15 seconds the label shows about 15, 14, … 1, and the loop
				// ends once tick returns 0.
				SwingUtilities.invokeLater( tt );

				try{
					// wait releases the monitor so the synchronized finish can run meanwhile;
					// finish does not notify, so a finish is noticed only when this second ends.
					// An interrupt just ends the current second early.
					wait( 1000 );
				}catch( InterruptedException e ){
					System.out.println( e );
				}
				tt.tick();

			}while( running && tt.getSecondsLeft() > 0 );

			if( autoClose && running && tt.getSecondsLeft() <= 0 ){
				self.finish( false );
			}
		}
	}

	public void startTimer( String message, String timeMessage ){

		messageLabel.setText( message + timeMessage );

		running = true;
		setResizable( false );
		timerThread = new Thread( this, "Timer Dialog Thread" );
		timerThread.start();
	}

	public synchronized void finish( boolean accepted ){
		if( running ){
			running = false;

			if( accepted )
				onAccept();
			else
				onCancel();

			this.setVisible( false );
		}
	}

	public void onAccept(){}
	public void onCancel(){}

}
