/*
 * Drives the lobby of a logged-in TestClient by sending server lines through t.send, answering the
 * client's requests with t.expect, and then checking the player list, the game list, the border
 * titles and the status line. Each test gets a fresh client from login and closes it in logout.
 * Widget calls run on the event thread through t.edt, and settle waits for a probe and then drains
 * that thread, so the assertions read what the network thread's updates left behind. Private
 * fields are reached by reflection through field and uncheckedField, and rows turns a list into
 * one string for comparison.
 */
package app.ui;

import static app.ui.TestClient.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.metaforge.olg.GameInfo;
import com.metaforge.olg.PlayerRecord;
import com.metaforge.util.Messages;

import java.awt.Color;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.lang.reflect.Field;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.MenuSelectionManager;
import javax.swing.border.TitledBorder;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/** The lobby's player and game lists, their sorting and the game info, fed as the server feeds them. */
public class LobbyListsTest {

	TestClient t;
	LobbyPanel lobby;

	@Before
	public void login() throws Exception {
		t = new TestClient("tester", "a");
		lobby = t.lobby;
	}

	@After
	public void logout() throws Exception {
		t.close();
	}

	/**
	 * Looks the field up on the runtime class and then on each superclass in turn, so a field
	 * declared in a parent class is found too. A name that is absent all the way up to Object
	 * rethrows the last NoSuchFieldException. The cast is unchecked, so a wrong target type shows
	 * up only as a ClassCastException where the caller uses the value.
	 */
	@SuppressWarnings("unchecked")
	static <T> T field(Object o, String name) throws Exception {
		for (Class<?> c = o.getClass(); ; c = c.getSuperclass()) {
			try {
				Field f = c.getDeclaredField(name);
				f.setAccessible(true);
				return (T) f.get(o);
			} catch (NoSuchFieldException e) {
				if (c == Object.class) {
					throw e;
				}
			}
		}
	}

	/**
	 * Joins the trimmed text of each row with ", ", so an empty list gives "" and two rows read
	 * like "bob (3), erin (2)". Every model element must be a ListEntry, or the cast fails.
	 */
	static String rows(JList<?> list) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < list.getModel().getSize(); i++) {
			sb.append(i > 0 ? ", " : "").append(((ListEntry<?>) list.getModel().getElementAt(i)).getText().trim());
		}
		return sb.toString();
	}

	/**
	 * Builds a synthetic event aimed 5 pixels in from the left edge and at the vertical middle of
	 * the row's cell, so the list maps it back to that row. The row must be in range, because
	 * getCellBounds returns null otherwise and r.x then throws.
	 */
	static MouseEvent mouse(JList<?> list, int row, int id, int modifiers, int clicks) {
		Rectangle r = list.getCellBounds(row, row);
		return new MouseEvent(list, id, 0, modifiers, r.x + 5, r.y + r.height / 2, clicks, false);
	}

	/**
	 * Reads the title of a TitledBorder kept in a private lobby field; the counts such as " (2)"
	 * are checked there.
	 */
	String title(String border) throws Exception {
		return ((TitledBorder) field(lobby, border)).getTitle();
	}

	Color color(int row) {
		return lobby.playerList.getModel().getElementAt(row).getColor();
	}

	/** Waits until the event thread has run what the network thread queued before probe held. */
	void settle(java.util.concurrent.Callable<Boolean> probe) throws Exception {
		await(probe);
		// await returns as soon as the probe holds, and this empty task then runs behind
		// everything already queued on the event thread, so updates queued after the probe turned
		// true have also finished.
		t.edt(() -> { });
	}

	/**
	 * Each network test has a 40-second timeout, so a request the client never answers fails the
	 * test instead of hanging it.
	 */
	@Test(timeout = 40000)
	public void playersFollowTheServer() throws Exception {
		final PlayerList list = lobby.playerList;
		// The join button's second child is the label that holds its text.
		assertEquals(Messages.get("JOIN"), ((JLabel) lobby.joinButton.getComponent(1)).getText());
		t.send("P 1 bob 3 1 0 lobby 1620 41 1500 3 1480 2 1500 0 1510 5 0 nl");
		t.send("P 9 erin 2 1 3 lobby 1700 30 1500 3 1480 2 1500 0 1510 5 0 fr");
		// Two P lines add two players; the count probe waits until both are in the model before
		// the rows and the border title are read.
		settle(() -> list.getPlayerCount() == 2);
		assertEquals("bob (3), erin (2)", rows(list));
		assertEquals(Messages.get("PLAYERS") + " (2)", title("playersBorder"));
		assertTrue(list.getModel().getElementAt(0).getIcon() != null);
		assertEquals(Color.red, color(1));

		// Hovers before the user's own record came, then with a stat column shown.
		t.edt(() -> list.mouseMoved(mouse(list, 0, MouseEvent.MOUSE_MOVED, 0, 0)));
		assertTrue(t.host.statuses.contains("bob (3) lobby"));
		// Choosing stat column 1 puts a rating in front of each row and changes the number in
		// parentheses. For bob the row shows 1620 and 41, the first two numbers after "lobby" in
		// his P line.
		t.edt(() -> list.onItemSelected((byte) 1));
		assertEquals("#1620 bob (41), #1700 erin (30)", rows(list));
		t.edt(() -> list.mouseMoved(mouse(list, 1, MouseEvent.MOUSE_MOVED, 0, 0)));
		assertTrue(t.host.statuses.contains("erin (2) lobby"));
		// A right-button press on row 0 opens the popup menu, whose ignore item names the player
		// under the mouse.
		t.edt(() -> list.mousePressed(mouse(list, 0, MouseEvent.MOUSE_PRESSED, InputEvent.BUTTON3_MASK, 1)));
		assertEquals(Messages.get("IGNORE") + " bob", list.ignoreItem.getText());
		// The popup is closed before going on, so it does not stay open over the later steps.
		t.edt(() -> MenuSelectionManager.defaultManager().clearSelectedPath());
		// Back on column 0 the ratings leave the rows and erin now comes before bob.
		t.edt(() -> list.onItemSelected((byte) 0));
		assertEquals("erin (2), bob (3)", rows(list));

		t.send("r bob (away)");
		t.send("= bob 6");
		// After the r and = lines, bob, now at row 1, shows "bob (away)" in gray. Settle waits for
		// the colour, the last visible effect.
		settle(() -> Color.gray.equals(color(1)));
		assertEquals("bob (away)", list.getModel().getElementAt(1).getText().trim());
		t.send("{ bob 1");
		settle(() -> !Color.gray.equals(color(1)));
		// A { line with value 1 turns bob's row to the colour (100, 100, 200).
		assertEquals(new Color(100, 100, 200), color(1));

		// A record that reports itself an admin is added straight on the event thread, not from a
		// server line. The { line that follows must then give its row, row 2, the same colour as
		// bob's.
		t.edt(() -> list.addPlayer(new PlayerRecord("root", null) {
			{
				setCountry("us");
			}

			@Override
			public boolean isAdmin() {
				return true;
			}
		}));
		t.send("{ root 1");
		settle(() -> color(2).equals(new Color(100, 100, 200)));

		t.send("Q erin");
		// Removing erin leaves bob and root, and the border count follows down to 2.
		settle(() -> list.getPlayerCount() == 2);
		assertEquals(Messages.get("PLAYERS") + " (2)", title("playersBorder"));

		// The admin card after /admin, for a user of level 1.
		t.send("P 100 tester 0 1 1 lobby 1500 0 1500 0 1500 0 1500 0 1500 0 0 us");
		// The user's own record must be registered before /admin is typed.
		await(() -> PlayerRecord.lookup("tester") != null);
		// The command and both hovers run in one event-thread task and in this order. Moving from
		// row 1 back onto row 0 makes bob the hovered row.
		t.edt(() -> {
			lobby.messageField.setText("/admin");
			lobby.messageField.postActionEvent();
			list.mouseMoved(mouse(list, 1, MouseEvent.MOUSE_MOVED, 0, 0));
			list.mouseMoved(mouse(list, 0, MouseEvent.MOUSE_MOVED, 0, 0));
		});
		// Passes if any showing Frame has a title ending in "bob", the card for the hovered
		// player.
		boolean card = false;
		for (Window w : Window.getWindows()) {
			card |= w.isShowing() && w instanceof Frame && ((Frame) w).getTitle().endsWith("bob");
		}
		assertTrue(card);
	}

	@Test(timeout = 40000)
	public void gamesFollowTheServer() throws Exception {
		final GameList list = lobby.gameList;
		t.send("P 1 gil 3 1 0 lobby 1620 41 1500 3 1480 2 1500 0 1510 5 0 nl");
		t.send("P 2 hal 7 1 1 lobby 1710 88 1550 12 1500 0 1490 4 1500 0 0 de");
		t.send("P 3 ivy 12 1 0 lobby 1450 9 1500 0 1500 0 1500 0 1500 0 0 us");
		t.send("G gil (classic)");
		// A G line for a new game makes the client ask for its details. t.expect reads that
		// request before the g answer is sent.
		t.expect("i gil");
		t.send("g 2 1 gil 0 300 0 8 0 0 0 0 5");
		// This sets gil's game status, which the GameEntry.status assertion below reads back as 2.
		t.send("[ gil 2");
		t.send("G 2P hal 1/2 ivy *");
		t.expect("i hal");
		t.send("g 2 2 hal ivy 1 600 0 8 0 0 0 0 5");
		// Settles on the second row's text, the last thing this feed changes.
		settle(() -> rows(list).endsWith("#1550 hal / #1500 ivy"));
		assertEquals("#1620 gil (classic), #1550 hal / #1500 ivy", rows(list));
		assertEquals(Messages.get("GAMES") + " (2)", title("gamesBorder"));
		assertEquals(2, ((GameEntry) ((ListEntry<?>) list.getModel().getElementAt(0)).getValue()).status);

		t.send("R gil 1/2 ivy");
		// The R line turns gil's game into a pairing with ivy, which is now listed first.
		settle(() -> rows(list).startsWith("#1620 gil / #1450 ivy"));
		// With the rank item off the ratings drop out of the rows; the item is switched back on
		// after the check.
		t.edt(() -> t.client.getChatRoom().getTabs().rankItem.setState(false));
		assertEquals("gil / ivy, hal / ivy", rows(list));
		t.edt(() -> t.client.getChatRoom().getTabs().rankItem.setState(true));

		t.send("q hal");
		settle(() -> list.getCount() == 1);
		assertEquals(Messages.get("GAMES") + " (1)", title("gamesBorder"));

		// Losing the connection clears both lists and both counts.
		t.client.getChatRoom().disconnect();
		// At zero the titles carry no count suffix at all, not " (0)".
		settle(() -> list.getCount() == 0);
		assertEquals(Messages.get("GAMES"), title("gamesBorder"));
		assertEquals(Messages.get("PLAYERS"), title("playersBorder"));
	}

	@Test(timeout = 40000)
	public void sortButtonsReorderTheLists() throws Exception {
		final GameList games = lobby.gameList;
		final PlayerList players = lobby.playerList;
		// A few milliseconds apart, so each player's login time differs.
		t.send("P 3 cy 9 1 1 lobby 1550 12 1500 0 1500 0 1500 0 1500 0 0 de");
		Thread.sleep(30);
		t.send("P 1 ann 8 1 0 lobby 1500 5 1500 0 1500 0 1500 0 1500 0 0 us");
		Thread.sleep(30);
		t.send("P 2 bea 3 1 2 lobby 1620 41 1500 0 1500 0 1500 0 1500 0 0 nl");
		t.send("G cy (classic)");
		t.send("G bea (classic)");
		t.send("G ann (classic)");
		t.send("[ ann 2");
		t.send("[ bea 3");
		// The expected orders below follow from this input: login order cy, ann, bea; countries
		// de, us, nl; [ statuses ann 2 and bea 3, none for cy.
		settle(() -> games.getCount() == 3 && players.getPlayerCount() == 3);

		t.edt(() -> ((JButton) uncheckedField(lobby, "sortByNameButton")).doClick());
		assertEquals("#1500 ann (classic), #1550 cy (classic), #1620 bea (classic)", rows(games));
		t.edt(() -> ((JButton) uncheckedField(lobby, "sortByStateButton")).doClick());
		assertEquals("#1620 bea (classic), #1500 ann (classic), #1550 cy (classic)", rows(games));
		// Clicking the same key a second time reverses its order.
		t.edt(() -> ((JButton) uncheckedField(lobby, "sortByStateButton")).doClick());
		assertEquals("#1550 cy (classic), #1500 ann (classic), #1620 bea (classic)", rows(games));

		t.edt(() -> ((JButton) uncheckedField(lobby, "sortPlayersByNameButton")).doClick());
		assertEquals("ann (8), bea (3), cy (9)", rows(players));
		t.edt(() -> ((JButton) uncheckedField(lobby, "sortPlayersByNameButton")).doClick());
		assertEquals("cy (9), bea (3), ann (8)", rows(players));
		// A new key starts in its own order, whatever the last one's direction.
		t.edt(() -> ((JButton) uncheckedField(lobby, "sortByCountryButton")).doClick());
		assertEquals("cy (9), bea (3), ann (8)", rows(players));
		// On its first click login time ascends: cy joined first and bea last.
		t.edt(() -> ((JButton) uncheckedField(lobby, "sortByLoginTimeButton")).doClick());
		assertEquals("cy (9), ann (8), bea (3)", rows(players));
		t.edt(() -> ((JButton) uncheckedField(lobby, "sortByLoginTimeButton")).doClick());
		assertEquals("bea (3), ann (8), cy (9)", rows(players));
		t.edt(() -> ((JButton) uncheckedField(lobby, "sortByRoleButton")).doClick());
		assertEquals("bea (3), cy (9), ann (8)", rows(players));
		// Under "Overall Record" the rank button orders by the rank in parentheses.
		t.edt(() -> lobby.sortByRankButton.doClick());
		assertEquals("bea (3), ann (8), cy (9)", rows(players));

		// Stat filter item 1 puts ratings into the rows, and the list, sorted again, comes out
		// highest rating first.
		t.edt(() -> lobby.statFilterMenu.items[1].doClick());
		assertEquals("#1620 bea (41), #1550 cy (12), #1500 ann (5)", rows(players));
		// Rank is still the active key, so a second click reverses the order to ascending.
		t.edt(() -> lobby.sortByRankButton.doClick());
		assertEquals("#1500 ann (5), #1550 cy (12), #1620 bea (41)", rows(players));
	}

	/**
	 * Wraps field for use in lambdas handed to t.edt, turning any reflection failure into an
	 * AssertionError that fails the test.
	 */
	static Object uncheckedField(Object o, String name) {
		try {
			return field(o, name);
		} catch (Exception e) {
			throw new AssertionError(e);
		}
	}

	@Test(timeout = 40000)
	public void gameInfoShowsInTheStatusLineAndTheWindow() throws Exception {
		final GameList list = lobby.gameList;
		final GameInfoFrame frame = list.infoFrame;
		t.send("P 1 gus 3 1 0 lobby 1620 41 1500 3 1480 2 1500 0 1510 5 0 nl");
		t.send("G gus (classic)");
		t.expect("i gus");
		t.send("g 2 1 gus 0 300 0 8 0 0 0 0 5");
		settle(() -> GameInfo.lookup("gus") != null && list.getCount() == 1);

		// Hovering a game row puts that game's GameInfo text on the status line, and leaving the
		// list clears it to "".
		t.edt(() -> list.mouseMoved(mouse(list, 0, MouseEvent.MOUSE_MOVED, 0, 0)));
		assertEquals(GameInfo.lookup("gus").toString(), t.host.statuses.get(t.host.statuses.size() - 1));
		t.edt(() -> list.mouseExited(mouse(list, 0, MouseEvent.MOUSE_EXITED, 0, 0)));
		assertEquals("", t.host.statuses.get(t.host.statuses.size() - 1));

		// Selecting row 0 first gives the info button a game to show. The click sends a fresh
		// request, answered here with a moves value of 4.
		t.edt(() -> {
			list.setSelectedIndex(0);
			((JButton) uncheckedField(lobby, "gameInfoButton")).doClick();
		});
		t.expect("i gus");
		t.send("g 2 1 gus 0 300 0 8 4 0 0 0 5");
		settle(frame::isShowing);
		assertEquals(Messages.get("GAMEINFORMATION") + ": #1620 gus (classic)", frame.getTitle());
		assertEquals(Messages.get("MOVES") + ": 4", ((JLabel) field(frame, "movesLabel")).getText());
		t.edt(() -> ((JButton) uncheckedField(frame, "closeButton")).doClick());
		// The close button hides the window without the test waiting for anything.
		assertFalse(frame.isShowing());

		// A double-click on the row (click count 2) opens the same window again through another
		// request.
		t.edt(() -> list.mouseClicked(mouse(list, 0, MouseEvent.MOUSE_CLICKED, 0, 2)));
		t.expect("i gus");
		t.send("g 2 1 gus 0 300 0 8 6 0 0 0 5");
		settle(frame::isShowing);
		assertEquals(Messages.get("MOVES") + ": 6", ((JLabel) field(frame, "movesLabel")).getText());

		final JButton refresh = field(frame, "refreshButton");
		t.edt(refresh::doClick);
		// Refresh disables itself until the answer arrives, so the check right after the click
		// sees it off, and settle waits for it to come back on.
		assertFalse(refresh.isEnabled());
		t.expect("i gus");
		t.send("g 2 1 gus 0 300 0 8 9 0 0 0 5");
		settle(refresh::isEnabled);
		assertEquals(Messages.get("MOVES") + ": 9", ((JLabel) field(frame, "movesLabel")).getText());
	}

	/**
	 * Builds a panel with one own option labelled "own" and checks what resetForSetup(false)
	 * leaves: box 0 unchecked, box 1 checked, boxes 2 and 3 disabled. No client or server is
	 * involved, so this test has no timeout.
	 */
	@Test
	public void setupResetLeavesTheGameOptionsAlone() throws Exception {
		final GameOptionsPanel panel = new BoardOptionsPanel(new Font("Dialog", Font.BOLD, 12), new Font("Dialog", Font.PLAIN, 12)) {
			@Override
			public int getOptionCount() {
				return 1;
			}

			@Override
			protected String getOptionLabel(int index) {
				return "own";
			}
		};
		final JCheckBox[] boxes = field(panel, "optionBoxes");
		panel.resetForSetup(false);
		assertFalse(boxes[0].isSelected());
		assertTrue(boxes[1].isSelected());
		assertFalse(boxes[2].isEnabled() || boxes[3].isEnabled());
	}
}
