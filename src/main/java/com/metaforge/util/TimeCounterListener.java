package com.metaforge.util;

/** Told of each second a TimeCounter counts down and of its end. */
public interface TimeCounterListener {

	void onTick(TimeCounter timer, int minutes, int seconds);

	void onTimeout(TimeCounter timer);
}
