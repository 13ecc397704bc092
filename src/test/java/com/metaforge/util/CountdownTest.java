/*
 * Runs two TimeCounter and two CountdownTimer instances at once, each listener logging into a
 * copy-on-write list so the lists can be filled from whatever thread the timers call back on. The
 * latch waits for the two timers that run out; the lists are then compared whole, so a missing,
 * extra or out-of-order event fails.
 */
package com.metaforge.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Test;

/** Both countdowns run at once: one of each to zero, one of each cancelled on its first tick. */
public class CountdownTest {

	@Test
	public void eachCountdownTicksTimesOutOnceAndStopsOnCancel() throws Exception {
		final List<String> counterEvents = new CopyOnWriteArrayList<String>();
		final List<String> cancelledCounterEvents = new CopyOnWriteArrayList<String>();
		final List<String> timerEvents = new CopyOnWriteArrayList<String>();
		final List<String> cancelledTimerEvents = new CopyOnWriteArrayList<String>();
		final CountDownLatch done = new CountDownLatch(2);

		// Read as minutes and seconds, (0, 2) gives the expected ticks 0:01 and 0:00, then one
		// timeout.
		new TimeCounter(0, 2).setListener(new TimeCounterListener() {
			public void onTick(TimeCounter timer, int minutes, int seconds) {
				counterEvents.add(timer.formatTime(minutes, seconds));
			}
			public void onTimeout(TimeCounter timer) {
				counterEvents.add("timeout");
				done.countDown();
			}
		});
		// From 1:00 the first tick shows 0:59; cancelling inside it must stop every later tick and
		// the timeout.
		new TimeCounter(1, 0).setListener(new TimeCounterListener() {
			public void onTick(TimeCounter timer, int minutes, int seconds) {
				cancelledCounterEvents.add(timer.formatTime(minutes, seconds));
				timer.cancel();
			}
			public void onTimeout(TimeCounter timer) {
				cancelledCounterEvents.add("timeout");
			}
		});
		new CountdownTimer(0, 2).addListener(new CountdownListener() {
			public void onTimeChanged(CountdownTimer timer, int minutes, int seconds) {
				timerEvents.add(timer.formatTime(minutes, seconds));
			}
			public void onTimerDone(CountdownTimer timer) {
				timerEvents.add("done");
				done.countDown();
			}
		});
		new CountdownTimer(1, 0).addListener(new CountdownListener() {
			public void onTimeChanged(CountdownTimer timer, int minutes, int seconds) {
				cancelledTimerEvents.add(timer.formatTime(minutes, seconds));
				timer.cancel();
			}
			public void onTimerDone(CountdownTimer timer) {
				cancelledTimerEvents.add("done");
			}
		});

		assertTrue(done.await(4, TimeUnit.SECONDS));
		// Waits past the end so that any late tick, or a timeout after cancel, would reach the
		// lists before they are checked.
		Thread.sleep(1200);
		assertEquals(List.of("0:01", "0:00", "timeout"), counterEvents);
		assertEquals(List.of("0:01", "0:00", "done"), timerEvents);
		assertEquals(List.of("0:59"), cancelledCounterEvents);
		assertEquals(List.of("0:59"), cancelledTimerEvents);
	}
}
