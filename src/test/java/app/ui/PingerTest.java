/*
 * Checks Pinger's routing: a listener receives a dispatched message only when its getCommandCodes
 * array holds that byte, and a listener that removes itself mid-dispatch must not stop delivery to
 * the others.
 */
package app.ui;

import static org.junit.Assert.assertEquals;

import com.metaforge.olg.MoveData;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

public class PingerTest {

	/**
	 * Records each message as the code character, a space and the data, so 'T' with empty data
	 * becomes "T ".
	 */
	static class Recorder implements MoveData {
		final byte[] codes;
		final List<String> got = new ArrayList<String>();
		Runnable onDispatch;

		Recorder(byte... codes) {
			this.codes = codes;
		}

		@Override
		public byte[] getCommandCodes() {
			return codes;
		}

		@Override
		public void dispatch(byte code, String data) {
			got.add((char) code + " " + data);
			if (onDispatch != null) onDispatch.run();
		}
	}

	@Test
	public void messagesReachOnlyListenersHoldingTheirCode() {
		Pinger pinger = new Pinger(null);
		Recorder chat = new Recorder((byte) 'c', (byte) 'P');
		Recorder game = new Recorder((byte) 'T');
		pinger.addListener(chat);
		pinger.addListener(game);
		pinger.addListener(new LoadListener() {});

		pinger.dispatch((byte) 'c', "0 bob: hi");
		pinger.dispatch((byte) 'T', "");
		// No listener holds 'Z', so this message reaches neither recorder.
		pinger.dispatch((byte) 'Z', "bye");

		assertEquals(List.of("c 0 bob: hi"), chat.got);
		assertEquals(List.of("T "), game.got);
	}

	@Test
	public void listenerRemovedWhileDispatchingDoesNotBreakTheLoop() {
		final Pinger pinger = new Pinger(null);
		final Recorder first = new Recorder((byte) 'S');
		final Recorder second = new Recorder((byte) 'S');
		// During the first "S" dispatch, first unregisters itself; second must still get that
		// message, and first gets no later ones.
		first.onDispatch = () -> pinger.removeListener(first);
		pinger.addListener(first);
		pinger.addListener(second);

		pinger.dispatch((byte) 'S', "1");
		pinger.dispatch((byte) 'S', "2");

		assertEquals(List.of("S 1"), first.got);
		assertEquals(List.of("S 1", "S 2"), second.got);
	}
}
