/*
 * Treats closing the TimerDialog window as a cancel by calling finish(false), which does nothing
 * once the timer has stopped running.
 */
package app.ui;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

//-----------------------------------------------------------------------------
//
// TimerWindowListener
//
//-----------------------------------------------------------------------------

class TimerWindowListener extends WindowAdapter {

	final TimerDialog dialog;

	TimerWindowListener( TimerDialog dialog ){	
		super();
		this.dialog = dialog;
	}

	public void windowClosing(WindowEvent e){
		dialog.finish( false );
	}
}
