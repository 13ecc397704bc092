package com.metaforge.util;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.swing.Timer;

/** Counts down once a second from when it is built until zero or cancel, telling its listeners. */
public class CountdownTimer {

	private final List<CountdownListener> listeners = new CopyOnWriteArrayList<CountdownListener>();

	private final Timer timer;

	private int remaining;

	public CountdownTimer(int minutes, int seconds) {
		remaining = minutes * 60 + seconds;
		timer = new Timer(1000, new CountdownTick(this));
		timer.start();
	}

	public void addListener(CountdownListener listener) {
		listeners.add(listener);
	}

	/** Minutes and seconds as m:ss. */
	public String formatTime(int minutes, int seconds) {
		return minutes + (seconds < 10 ? ":0" : ":") + seconds;
	}

	/** The text shown while time remains. */
	public String remainingText(int minutes, int seconds) {
		return formatTime(minutes, seconds);
	}

	/** The text shown when the time is up. */
	public String resumeText() {
		return "";
	}

	public void cancel() {
		timer.stop();
	}

	void tick() {
		if (remaining <= 0) {
			return;
		}
		remaining--;
		if (remaining == 0) {
			timer.stop();
		}
		for (CountdownListener listener : listeners) {
			listener.onTimeChanged(this, remaining / 60, remaining % 60);
		}
		if (remaining == 0) {
			for (CountdownListener listener : listeners) {
				listener.onTimerDone(this);
			}
		}
	}
}
