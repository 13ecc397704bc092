package com.metaforge.util;

/** Told of each second a CountdownTimer counts down and of its end. */
public interface CountdownListener {

	void onTimeChanged(CountdownTimer timer, int minutes, int seconds);

	void onTimerDone(CountdownTimer timer);
}
