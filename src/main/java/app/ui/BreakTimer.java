package app.ui;

import com.metaforge.olg.Sounds;
import com.metaforge.util.CountdownListener;
import com.metaforge.util.CountdownTimer;
import com.metaforge.util.Messages;

/**
 * A timer class for game breaks.  When time is almost done, an alarm is sounded.
 */
public class BreakTimer extends CountdownTimer implements CountdownListener {
    private final BaseGameApplet soundPlayer;

    /**
     * Constructor.
     * @param minutes minutes to count down.
     * @param seconds seconds to count down.
     * @param soundPlayer the sound player.
     */
    BreakTimer(int minutes, int seconds, BaseGameApplet soundPlayer) {
        super(minutes, seconds);
        this.soundPlayer = soundPlayer;
        // Registers itself as its own listener, so its onTimeChanged sees every time change of
        // this countdown.
        addListener(this);
    }

    /**
     * {@inheritDoc}
     *
     * @see com.metaforge.util.CountdownTimer#remainingText(int, int)
     */
    public String remainingText(int min, int sec) {
        // The localized label, then ": ", then the remaining time formatted by formatTime.
        return Messages.get("BREAK_TIME_REMAINING") + ": " + formatTime(min, sec);
    }

    /**
     * {@inheritDoc}
     *
     * @see com.metaforge.util.CountdownTimer#resumeText()
     */
    public String resumeText() {
        return Messages.get("BREAK_OVER_RESUME_PLAY");
    }

    /**
     * {@inheritDoc}
     *
     * @see com.metaforge.util.CountdownListener#onTimeChanged(CountdownTimer, int, int)
     */
    public void onTimeChanged(CountdownTimer timer, int minutes, int seconds) {
        // Fires on every time change while less than ten seconds remain, from 0:09 down to 0:00.
        // The alarm can therefore play several times per break.
        if(minutes <= 0 && seconds < 10) { //Play ALARM if break approaching an end
            soundPlayer.playClip(Sounds.ALARM);
        }
    }

    /**
     * {@inheritDoc}
     *
     * @see com.metaforge.util.CountdownListener#onTimerDone(CountdownTimer)
     */
    public void onTimerDone(CountdownTimer timer) {
        // Do nothing.
    }
}
