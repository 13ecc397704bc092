/*
 * Plays the server against a client logged in through TestClient and acts on the connection from
 * that end. Closing the test's socket mid-game brings up the reconnecting dialog and then a new
 * login on the same server socket. Cancel on that dialog stops any further attempt. Two kinds of
 * server line end the client. A logger handler catches the report of a line whose handler throws.
 */
package app.ui;

import static app.ui.TestClient.await;
import static app.ui.TestClient.click;
import static app.ui.TestClient.dialog;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import com.metaforge.util.Messages;

import java.net.SocketTimeoutException;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import javax.swing.JDialog;

import org.junit.Test;

/** The connection to the game server: lost, retried, cancelled, ended by the server; a failing handler reported. */
public class ConnectionTest {

	@Test(timeout = 40000)
	public void aLostConnectionIsRetriedAndLogsBackIn() throws Exception {
		try (TestClient peer = new TestClient("tester", "a")) {
			peer.send("S 2 0 tester bob 0 300 0");
			peer.send("N");
			await(() -> peer.client.getMode() == ClientState.IN_GAME);
			// Closing the socket while a game runs is what the client sees as a lost connection.
			peer.socket.close();
			JDialog reconnecting = dialog(Messages.get("RECONNECTING"));
			// The client's retry is accepted on the same server socket, and its first line must be
			// a fresh login.
			peer.accept();
			peer.expect("L 0 tester secret1 ");
			peer.send("a");
			peer.expect("H");
			// After logging back in, the client is in the chat room rather than the game, and the
			// dialog is gone.
			await(() -> !reconnecting.isShowing() && peer.client.getMode() == ClientState.IN_CHATROOM);
		}
	}

	@Test(timeout = 30000)
	public void cancelStopsTheRetries() throws Exception {
		TestClient peer = new TestClient("tester", "a");
		// peer is closed by the try before the expected timeout exception is caught below.
		try (peer) {
			peer.socket.close();
			click(dialog(Messages.get("RECONNECTING")), Messages.get("CANCEL"));
			await(() -> peer.client.getMode() == ClientState.QUITTING);
			// Three seconds without a new connection end accept with SocketTimeoutException, which
			// is the passing outcome.
			peer.server.setSoTimeout(3000);
			peer.server.accept();
			fail("connected again after Cancel");
		} catch (SocketTimeoutException expected) {
		}
	}

	@Test(timeout = 30000)
	public void theServerEndsTheClientWithItsText() throws Exception {
		// A ")" line and a "Z" line are each checked on a fresh client; the status shown is the
		// line without its two-character prefix.
		for (String line : new String[] { ") You have been removed.", "Z The server is going down." }) {
			try (TestClient peer = new TestClient("tester", "a")) {
				peer.send(line);
				await(() -> peer.host.statuses.contains(line.substring(2)));
				await(() -> peer.client.getMode() == ClientState.QUITTING && peer.client.networker == null);
			}
		}
	}

	@Test(timeout = 30000)
	public void aFailingHandlerIsReported() throws Exception {
		List<LogRecord> reports = new CopyOnWriteArrayList<>();
		Handler handler = new Handler() {
			@Override
			public void publish(LogRecord record) {
				reports.add(record);
			}

			@Override
			public void flush() {
			}

			@Override
			public void close() {
			}
		};
		// The handler is removed in finally so later tests on the same logger do not collect into
		// this list.
		Logger.getLogger("olgClientLogger").addHandler(handler);
		try (TestClient peer = new TestClient("tester", "a")) {
			peer.send("I soon");
			// The report's message is the whole line, and its thrown exception must be a
			// NumberFormatException.
			LogRecord report = await(() -> reports.stream().filter(r -> "I soon".equals(r.getMessage())).findFirst().orElse(null));
			assertEquals(NumberFormatException.class, report.getThrown().getClass());
			// The same failure brings up the reconnecting dialog; Cancel ends it before the client
			// is closed.
			click(dialog(Messages.get("RECONNECTING")), Messages.get("CANCEL"));
		} finally {
			Logger.getLogger("olgClientLogger").removeHandler(handler);
		}
	}
}
