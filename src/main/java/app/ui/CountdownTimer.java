/*
 * Countdown that listens to itself: it labels the remaining time with a localized prefix, plays
 * the alarm clip on each tick in the last twenty seconds and tells the game when time runs out.
 */
package app.ui;

import com.metaforge.olg.Sounds;
import com.metaforge.util.Messages;
import com.metaforge.util.TimeCounter;
import com.metaforge.util.TimeCounterListener;

//-----------------------------------------------------------------------------
//
//  Class: CountdownTimer 
//  
//  
//-----------------------------------------------------------------------------

public class CountdownTimer extends TimeCounter implements TimeCounterListener{

	protected BaseGameApplet game;

	public CountdownTimer( int minutes, int seconds, BaseGameApplet game )
	{
		super( minutes, seconds );
		this.game = game;
		setListener( this );
	}

	public String formatText( int minutes, int seconds )
	{
		return Messages.getString( "SETUP_TIME_REMAINING" ) + formatTime( minutes, seconds );
	}

	public void onTick( TimeCounter timer, int minutes, int seconds ){

		// Fires for 0:19 down to 0:00 but not for 1:05 or 0:20; negative minutes also pass.
		if( minutes <= 0 && seconds < 20 ){
			game.playClip( Sounds.ALARM );
		}
	}
	public void onTimeout( TimeCounter timer ){	
		game.onTimerExpired( false );
	}
}
