package com.metaforge.util;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** Counts down once a second from when it is built until zero or cancel, telling its listeners. */
public class CountdownTimer extends TimeCounter {

	private final List<CountdownListener> listeners = new CopyOnWriteArrayList<CountdownListener>();

	public CountdownTimer(int minutes, int seconds) {
		super(minutes, seconds);
	}

	public void addListener(CountdownListener listener) {
		listeners.add(listener);
	}

	/** The text shown while time remains. */
	public String remainingText(int minutes, int seconds) {
		return formatTime(minutes, seconds);
	}

	/** The text shown when the time is up. */
	public String resumeText() {
		return "";
	}

	@Override
	protected void onTick(int minutes, int seconds) {
		for (CountdownListener listener : listeners) {
			listener.onTimeChanged(this, minutes, seconds);
		}
	}

	@Override
	protected void onTimeout() {
		for (CountdownListener listener : listeners) {
			listener.onTimerDone(this);
		}
	}
}
