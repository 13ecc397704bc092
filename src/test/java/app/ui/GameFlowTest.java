/*
 * Every test shares one client, logged in once in start and closed in stop. The test writes server
 * lines and reads the lines the client sends back. Before each test the client must be in the chat
 * room with only one tab, and the recorded statuses are cleared, so each test has to end its game,
 * watch or join. startGame sends a setup line and the start line N and waits for the game tab.
 * awaitLobby waits until the game panel's tab has gone.
 */
package app.ui;

import static app.ui.TestClient.await;
import static app.ui.TestClient.click;
import static app.ui.TestClient.dialog;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.metaforge.util.Messages;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

/** A game from setup to its end, one logged-in client; the test is the server. */
public class GameFlowTest {

	/**
	 * Static so the one login is shared by every test method.
	 */
	static TestClient peer;
	static BaseGameApplet c;

	@BeforeClass
	public static void start() throws Exception {
		peer = new TestClient("tester", "a");
		c = peer.client;
	}

	@AfterClass
	public static void stop() throws Exception {
		peer.close();
	}

	@Before
	public void inLobby() throws Exception {
		// A test that left its game tab open makes every later test wait here until its timeout.
		await(() -> c.getMode() == ClientState.IN_CHATROOM && c.tabbedPane.getTabCount() == 1);
		peer.host.statuses.clear();
	}

	private static void startGame() throws Exception {
		// The tab title takes the two names in the order the setup line gives them.
		peer.send("S 2 0 tester bob 0 300 0");
		peer.send("N");
		await(() -> c.getMode() == ClientState.IN_GAME && c.tabbedPane.indexOfTab("tester / bob") > 0);
	}

	private static void awaitLobby() throws Exception {
		// indexOfComponent below zero means the game panel's tab has been removed.
		await(() -> c.getMode() == ClientState.IN_CHATROOM && c.tabbedPane.indexOfComponent(c.gamePanel) < 0);
	}

	private static String text(String key) {
		return Messages.get(key);
	}

	@Test(timeout = 20000)
	public void setupStartsTheGameWhichTheServerEnds() throws Exception {
		peer.send("S 2 0 tester bob 0 300 0");
		// The setup line alone enters setup with a running setup timer, adds the tab and shows the
		// game window.
		await(() -> c.setupTimer != null && c.getMode() == ClientState.IN_SETUP && c.tabbedPane.indexOfTab("tester / bob") > 0);
		assertTrue(((JFrame) c.gameWindow).isVisible());
		peer.send("N");
		await(() -> c.getMode() == ClientState.IN_GAME);
		assertNull("the game's start ends the setup countdown", c.setupTimer);
		peer.send("T");
		await(() -> peer.host.statuses.contains(text("ITS_YOUR_TURN")));
		peer.send("O");
		await(() -> text("TIMEOUT_LOST_YOUR_TURN").equals(c.gamePanel.getText()));
		peer.send("_ 1");
		// The line "_ 1" carries no name, yet the status names bob.
		await(() -> peer.host.statuses.contains("bob " + text("HAS_BEEN_VANQUISHED")));
		peer.send("W");
		await(() -> peer.host.statuses.contains(text("WIN_STRING")));
		awaitLobby();
	}

	@Test(timeout = 20000)
	public void closingTheTabUnjoinsInSetupAndAsksBeforeResigning() throws Exception {
		peer.send("S 2 1 bob tester 0 300 0");
		await(() -> c.tabbedPane.indexOfTab("bob / tester") > 0);
		// Closing the tab during setup sends u with no confirmation; the server's own u then
		// returns the client to the lobby.
		peer.clickTabIcon(2);
		peer.expect("u");
		peer.send("u");
		awaitLobby();

		peer.send("S 2 1 bob tester 0 300 0");
		peer.send("N");
		await(() -> c.getMode() == ClientState.IN_GAME);
		// In a running game the same click asks first, and yes sends f.
		peer.clickTabIcon(2);
		click(dialog(text("PLEASE_CONFIRM")), UIManager.getString("OptionPane.yesButtonText"));
		peer.expect("f");
		await(() -> text("FORFEITING").equals(c.gamePanel.getText()));
		peer.send("L");
		await(() -> peer.host.statuses.contains(text("LOSE_STRING")));
		awaitLobby();
	}

	@Test(timeout = 30000)
	public void aDrawOfferIsRefusedThenAccepted() throws Exception {
		startGame();
		peer.send("D bob");
		JDialog offer = dialog(text("DRAW_REQUEST"));
		assertEquals("bob" + text("PROPOSES_DRAW"), ((DrawProposalDialog) offer).messageLabel.getText());
		await(() -> ((DrawProposalDialog) offer).countdownLabel.getText().startsWith(text("TIMEREMAINING")));
		click(offer, text("REJECT"));
		// A rejection sends -1 for both numbers.
		peer.expect("D 0 -1 -1");
		await(() -> !offer.isShowing());
		peer.send("H bob");
		// The H line from the server reports bob's refusal in the game panel.
		await(() -> ("bob " + text("REFUSES_DRAW")).equals(c.gamePanel.getText()));

		peer.send("D bob");
		click(dialog(text("DRAW_REQUEST")), text("ACCEPT"));
		peer.expect("D 1 -1 -1");
		peer.send("t");
		await(() -> peer.host.statuses.contains(text("TIE_STRING")));
		awaitLobby();
	}

	@Test(timeout = 30000)
	public void anAcceptedBreakCountsDownUntilPlayResumes() throws Exception {
		startGame();
		// Accepting the break offer sends B 1 with -1 for both numbers.
		peer.send("3 bob 5");
		click(dialog(text("BREAK_REQUEST")), text("ACCEPT"));
		peer.expect("B 1 -1 -1");
		peer.send("5 bob");
		await(() -> ("bob " + text("ACCEPTS_BREAK")).equals(c.gamePanel.getText()));
		// Once bob accepts, the game window is hidden until "7" ends the agreed break, after which
		// it shows again.
		assertFalse(((JFrame) c.gameWindow).isVisible());
		peer.send("6 1");
		await(() -> c.isBreakAgreed());
		peer.send("7");
		await(() -> !c.isBreakAgreed());
		await(((JFrame) c.gameWindow)::isVisible);
		peer.send("4 bob");
		await(() -> ("bob " + text("REFUSES_BREAK")).equals(c.gamePanel.getText()));
		// "}" ends the game without a W, L or t result line, and the client still returns to the
		// lobby.
		peer.send("}");
		awaitLobby();
	}

	@Test(timeout = 20000)
	public void anOfferLeftOpenEndsWithItsGame() throws Exception {
		startGame();
		peer.send("D bob");
		JDialog offer = dialog(text("DRAW_REQUEST"));
		// The open offer dialog is closed when its game ends.
		peer.send("}");
		awaitLobby();
		await(() -> !offer.isShowing());
	}

	@Test(timeout = 20000)
	public void theOtherSideLeavesAndReturnsAndTheGameMayResume() throws Exception {
		startGame();
		peer.send("- bob 60");
		// After "- bob 60" the client marks the opponent disconnected, and the panel text starts
		// with the disconnection message.
		await(() -> c.isOpponentDisconnected() && c.gamePanel.getText().startsWith("bob " + text("HAS_DISCONNECTED")));
		peer.send("o bob");
		await(() -> ("bob " + text("HAS_RETURNED")).equals(c.gamePanel.getText()));
		peer.send("+ 45");
		// "+ 45" brings up the resume question; yes sends R 1.
		click(dialog(text("RESUME_GAME")), UIManager.getString("OptionPane.yesButtonText"));
		peer.expect("R 1");
		peer.send("W");
		awaitLobby();
	}

	@Test(timeout = 20000)
	public void aResumedGameReopensItsTab() throws Exception {
		// A resumed game arrives as Base64 game state; tester is the second name in it, and the
		// client takes player index 1.
		peer.send("& 1 " + encode("2 2 bob tester 0 300 0 8 0 0 0 0 10"));
		await(() -> c.getMode() == ClientState.IN_GAME && c.tabbedPane.indexOfTab("bob / tester") > 0);
		assertEquals(1, c.getPlayerIndex());
		assertTrue(((JFrame) c.gameWindow).isVisible());
		peer.send("}");
		awaitLobby();
	}

	@Test(timeout = 20000)
	public void aWatcherSeesTheGamePopsItOutAndLeavesIt() throws Exception {
		// The same state is sent for both watches.
		String state = encode("2 2 carol dave 1 600 0 8 0 0 0 0 30");
		peer.send("$ carol");
		peer.send("^ " + state);
		await(() -> c.getMode() == ClientState.WATCHING && c.tabbedPane.indexOfTab("carol / dave") > 0);
		// The first tab icon pops the game panel out into its own frame; the second icon, used
		// below, stops watching and sends s.
		peer.clickTabIcon(1);
		await(() -> c.popupFrame != null && c.popupFrame.isShowing());
		assertEquals(c.popupFrame, SwingUtilities.getWindowAncestor(c.gamePanel));
		peer.send("% carol");
		awaitLobby();
		// Leaving the watched game clears the popup frame.
		assertNull(c.popupFrame);

		peer.send("$ carol");
		peer.send("^ " + state);
		await(() -> c.getMode() == ClientState.WATCHING);
		peer.clickTabIcon(2);
		peer.expect("s carol");
		awaitLobby();
	}

	@Test(timeout = 20000)
	public void anUnjoinOutsideSetupEndsTheJoin() throws Exception {
		// requestJoin reports true and sends j with no password; the server's u outside setup ends
		// the join.
		assertTrue(c.getChatRoom().requestJoin("bob", null));
		peer.expect("j bob");
		peer.send("u");
		await(() -> !c.getChatRoom().isJoining());
	}

	/**
	 * Base64 of the UTF-8 bytes, the form the & and ^ lines carry their game state in.
	 */
	private static String encode(String info) {
		return Base64.getEncoder().encodeToString(info.getBytes(StandardCharsets.UTF_8));
	}
}
