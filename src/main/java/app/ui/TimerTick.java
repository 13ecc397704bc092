/*
 * Runnable that the TimerDialog thread posts to the event thread once per second to show the
 * seconds left; that thread lowers the count through tick.
 */
package app.ui;

import com.metaforge.util.Messages;

//-----------------------------------------------------------------------------
//
// TimerTick 
//
//-----------------------------------------------------------------------------

class TimerTick implements Runnable {

	int runs;
	int secondsLeft;
	final TimerDialog dialog;

	TimerTick( TimerDialog dialog, int seconds ){
		this.dialog = dialog;
		this.runs = 0;
		this.secondsLeft = seconds;
	}

	public void run(){
		this.dialog.countdownLabel.setText( Messages.getString("TIMEREMAINING") + ": " + (this.secondsLeft) ); 
		// Only the first run packs, sizing the dialog to the label once it has text.
		if( 0 == this.runs++ ){
			this.dialog.validate();
			this.dialog.pack();
		}
	}
	int tick(){ return --this.secondsLeft; }
	int getSecondsLeft(){ return this.secondsLeft; }
}
