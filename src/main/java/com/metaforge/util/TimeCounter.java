/*
 * Counts seconds down on a Swing timer that starts in the constructor and fires every 1000 ms.
 * Each tick lowers the count, stops the timer on reaching zero, then reports the new minutes and
 * seconds and, at zero, the timeout to the listener, which may be absent.
 */
package com.metaforge.util;

import javax.swing.Timer;

/** Counts down once a second from when it is built until zero or cancel. */
public class TimeCounter {

	private final Timer timer;

	private int remaining;

	private TimeCounterListener listener;

	public TimeCounter(int minutes, int seconds) {
		// For example, 1 minute and 5 seconds give 65, so the first tick reports 1 and 4.
		remaining = minutes * 60 + seconds;
		timer = new Timer(1000, new CounterTick(this));
		timer.start();
	}

	public void setListener(TimeCounterListener listener) {
		this.listener = listener;
	}

	/** Minutes and seconds as m:ss. */
	public String formatTime(int minutes, int seconds) {
		return minutes + (seconds < 10 ? ":0" : ":") + seconds;
	}

	public void cancel() {
		timer.stop();
	}

	void tick() {
		// The count never rises again, so onTimeout is reported at most once; a counter built at
		// zero reports nothing.
		if (remaining <= 0) {
			return;
		}
		remaining--;
		if (remaining == 0) {
			timer.stop();
		}
		onTick(remaining / 60, remaining % 60);
		if (remaining == 0) {
			onTimeout();
		}
	}

	protected void onTick(int minutes, int seconds) {
		if (listener != null) {
			listener.onTick(this, minutes, seconds);
		}
	}

	protected void onTimeout() {
		if (listener != null) {
			listener.onTimeout(this);
		}
	}
}
