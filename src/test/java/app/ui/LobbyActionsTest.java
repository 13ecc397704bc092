/*
 * One client logs in for the whole class. Before any test it is sent three players (bob, carol and
 * the user) and the page list, and login waits until all three are listed. The tests drive the
 * message field, slash commands, lobby buttons, the game list, the player popup and the offline
 * message dialog. They then read the lines the client sends, the statuses the host records and the
 * documents it is asked to open. Helpers run Swing work on the event thread through t.edt, reach
 * private fields by reflection and look up dialogs by title. Several tests put back what they
 * change, since the same client runs the next test.
 */
package app.ui;

import static app.ui.TestClient.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.metaforge.olg.ChatFilter;
import com.metaforge.olg.GameInfo;
import com.metaforge.olg.PlayerMessage;
import com.metaforge.util.Messages;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.datatransfer.DataFlavor;
import java.awt.event.ActionEvent;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.io.File;
import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.HashSet;

import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The lobby's buttons, message field and player popup against an in-test server peer. The user
 * logs in unregistered ('A') with level 2, so the admin items, the Register button and the
 * registered-only refusals show.
 */
public class LobbyActionsTest {

	static TestClient t;
	static LobbyPanel lobby;

	@BeforeClass
	public static void login() throws Exception {
		t = new TestClient("tester", "A tester guest");
		lobby = t.lobby;
		t.send("P bob bob 3 1 0 lobby 1620 41 1500 3 1480 2 1500 0 1510 5 0 nl");
		t.send("P 2 carol 7 1 1 lobby 1710 88 1550 12 1500 0 1490 4 1500 0 0 de");
		t.send("P 100 tester 0 0 2 lobby 1500 0 1500 0 1500 0 1500 0 1500 0 0 us");
		// The profile, feedback and alias pages end in a user= parameter, so the popup can append
		// a player's name, as playerPopupActions expects.
		t.send("h REGISTRATION_PAGE http://w.example/register PROFILE_PAGE http://w.example/profile?user="
				+ " RANKINGS_PAGE http://w.example/rankings RESULTS_PAGE http://w.example/results"
				+ " INSTRUCTIONS_PAGE http://w.example/instructions FEEDBACK_PAGE http://w.example/feedback?user="
				+ " ALIAS_PAGE http://w.example/alias?user=");
		// Waiting on the rankings button as well as the three players gives the page line time to
		// be handled before any test runs.
		await(() -> lobby.playerList.getPlayerCount() == 3 && lobby.rankingsButton.isEnabled());
	}

	@AfterClass
	public static void logout() throws Exception {
		t.close();
		// the game infos live on in the JVM; later clients must not know these games
		GameInfo.remove("bob");
		GameInfo.remove("carol");
	}

	/** A private field of o or its superclasses. */
	private static Object field(Object o, String name) {
		// Walks from the runtime class up through its superclasses, so fields declared in a parent
		// are found; a class without the field throws, and the loop moves up.
		for (Class<?> c = o.getClass(); c != null; c = c.getSuperclass()) {
			try {
				Field f = c.getDeclaredField(name);
				f.setAccessible(true);
				return f.get(o);
			} catch (ReflectiveOperationException e) {
			}
		}
		// Reached only when no class in the chain declares the name.
		throw new AssertionError(name);
	}

	private static void type(String text) throws Exception {
		t.edt(() -> {
			lobby.messageField.setText(text);
			// postActionEvent fires the field's action listeners as Enter would, so typed lines
			// and commands go the normal way.
			lobby.messageField.postActionEvent();
		});
	}

	private static void selectPlayers(String... names) throws Exception {
		t.edt(() -> {
			lobby.playerList.clearSelection();
			for (int i = 0; i < lobby.playerList.getModel().getSize(); i++) {
				// Rows are matched by player name, so selection works whatever text the current
				// stat column shows; passing no names leaves nothing selected.
				if (Arrays.asList(names).contains(lobby.playerList.getModel().getElementAt(i).getValue().getName())) {
					lobby.playerList.addSelectionInterval(i, i);
				}
			}
		});
	}

	private static void key(int code) throws Exception {
		// Only a KEY_PRESSED event is dispatched, with no typed character, straight to the message
		// field.
		t.edt(() -> lobby.messageField.dispatchEvent(new KeyEvent(lobby.messageField, KeyEvent.KEY_PRESSED,
				System.currentTimeMillis(), 0, code, KeyEvent.CHAR_UNDEFINED)));
	}

	private static String chat() throws Exception {
		// The one-element array carries the text out of the lambda run on the event thread.
		String[] text = new String[1];
		t.edt(() -> text[0] = lobby.chatArea.getChatText());
		return text[0];
	}

	private static String lastStatus() {
		// The last status the host recorded; it throws when none has been recorded yet.
		return t.host.statuses.get(t.host.statuses.size() - 1);
	}

	/** Clicks without waiting: the click may open a modal dialog. */
	private static void clickLater(AbstractButton b) {
		// invokeLater returns at once; a modal dialog opened by doClick would otherwise block the
		// test thread.
		SwingUtilities.invokeLater(b::doClick);
	}

	private static Dialog dialog(String title) throws Exception {
		return await(() -> {
			for (Window w : Window.getWindows()) {
				// Only a showing dialog with exactly this title matches; the search returns null
				// until one appears.
				if (w.isShowing() && w instanceof Dialog && title.equals(((Dialog) w).getTitle())) {
					return (Dialog) w;
				}
			}
			return null;
		});
	}

	/** Opens the player popup on name's row with a right click and returns the item whose text starts with text. */
	private static JMenuItem popupItem(String name, String text) throws Exception {
		JMenuItem[] hit = new JMenuItem[1];
		t.edt(() -> {
			PlayerList list = lobby.playerList;
			for (int i = 0; i < list.getModel().getSize(); i++) {
				if (list.getModel().getElementAt(i).getValue().getName().equals(name)) {
					Rectangle r = list.getCellBounds(i, i);
					// A right-button press with the popup-trigger flag set, 5 by 3 pixels inside
					// the row's cell, as a real right click would send.
					list.dispatchEvent(new MouseEvent(list, MouseEvent.MOUSE_PRESSED, 0, InputEvent.BUTTON3_DOWN_MASK | InputEvent.BUTTON3_MASK,
							r.x + 5, r.y + 3, 1, true, MouseEvent.BUTTON3));
				}
			}
			JPopupMenu menu = (JPopupMenu) field(list, "popupMenu");
			for (Component item : menu.getComponents()) {
				// The loop does not stop at a match, so when several items start with text the
				// last one wins.
				if (item instanceof JMenuItem && ((JMenuItem) item).getText().startsWith(text)) {
					hit[0] = (JMenuItem) item;
				}
			}
			// Hides the menu so the next call opens it afresh.
			menu.setVisible(false);
		});
		return hit[0];
	}

	@Test(timeout = 30000)
	public void chatGoesToTheRoomOrTheSelectedPlayersAndIncomingLinesAreFiltered() throws Exception {
		// 250 characters are typed, but the line sent carries only the first 200.
		char[] longText = new char[250];
		Arrays.fill(longText, 'x');
		type(new String(longText));
		assertEquals("c " + new String(longText, 0, 200), t.expect("c "));

		// a row without '(' (a stat column with no games) still names its player
		t.edt(() -> lobby.playerList.onItemSelected((byte) 4));
		// Selecting players turns the typed line into one private line per player.
		selectPlayers("bob", "carol");
		type("psst");
		// Compared as sets, so the two private lines may arrive in either order.
		assertEquals(new HashSet<>(Arrays.asList("p bob psst", "p carol psst")), new HashSet<>(Arrays.asList(t.expect("p "), t.expect("p "))));
		t.edt(() -> lobby.playerList.onItemSelected((byte) 0));
		// The sender's own copies show as tester <<name>>: text.
		assertTrue(chat().contains("tester <<bob>>: psst\n"));
		assertTrue(chat().contains("tester <<carol>>: psst\n"));
		t.edt(() -> {
			lobby.messageField.setText("to all");
			((AbstractButton) field(lobby, "broadcastButton")).doClick();
		});
		// The broadcast button sends the field's text to the room as a c line.
		assertEquals("c to all", t.expect("c "));

		key(KeyEvent.VK_UP);
		// Up recalls the last message sent.
		assertEquals("to all", lobby.messageField.getText());
		t.client.getChatRoom().messageTable.load(new File("stubs/www/www.games.example/olg/fkeyEdit.jsp").toURI().toURL());
		key(KeyEvent.VK_F2);
		// After the function-key table is loaded, F2 fills the field with its entry.
		assertEquals("Good game.", lobby.messageField.getText());

		// the stand-in's word lists
		((ChatFilter) field(t.client, "chatFilter"))
				.load(new File("stubs/www/www.gameserver.example/olg/chatfilter.txt").toURI().toURL());
		((ChatFilter) field(t.client, "profanityFilter"))
				.load(new File("stubs/www/www.gameserver.example/olg/chatfilter_profane.txt").toURI().toURL());
		// With both word lists loaded, the words on this line show masked with stars.
		t.send("c 0 bob: no spam, darn it");
		await(() -> chat().contains("bob: no"));
		// With private windows off, carol's private line is shown in the lobby chat with the >>
		// mark.
		t.client.getChatRoom().setWindowsEnabled(false);
		t.send("c 1 carol: just you");
		type("/ignore bob");
		t.send("c 0 bob: hidden");
		// The status confirming /ignore comes before bob's next line is checked, and that line
		// never shows.
		await(() -> lastStatus().equals(Messages.get("IGNORINGMSGFROM") + "bob."));
		String chat = chat();
		assertTrue(chat, chat.endsWith("bob: no ****, **** it\n>>carol: just you\n"));

		// Clear also deselects the players.
		t.edt(() -> ((AbstractButton) field(lobby, "clearButton")).doClick());
		assertEquals("", chat());
		assertEquals(0, lobby.playerList.getSelectedIndices().length);
		// Both settings are undone so later tests see bob's lines and private windows again.
		type("/unignore bob");
		t.client.getChatRoom().setWindowsEnabled(true);
	}

	@Test(timeout = 30000)
	public void slashCommandsReachTheServerOrTheStatusLine() throws Exception {
		type("/customize red");
		assertEquals("C red", t.expect("C "));
		assertEquals("Customization sent: red", lastStatus());
		type("/taze bob");
		assertEquals("t bob", t.expect("t "));
		assertEquals(Messages.get("BOOTINGOFFTHESYSTEM") + "bob", lastStatus());
		type("/muzzle bob");
		assertEquals("m bob 1", t.expect("m "));
		// Command names match whatever their case.
		type("/UNMUZZLE bob");
		assertEquals("m bob 0", t.expect("m "));
		type("/killserver");
		assertEquals("K", t.expect("K"));
		// An unknown command reports its name without the slash or its argument.
		type("/nosuch x");
		assertEquals(Messages.get("INVALIDCOMMAND") + "nosuch", lastStatus());
		type("/ignore carol");
		assertTrue(t.client.getChatRoom().isIgnored("carol"));
		type("/unignore carol");
		assertEquals(Messages.get("ACCEPTMSGFROM") + "carol", lastStatus());

		AbstractButton bellBox = (AbstractButton) field(lobby, "messageBellBox");
		boolean bell = bellBox.isSelected();
		// /sound flips the bell box, and the second /sound flips it back.
		type("/sound");
		assertEquals(!bell, bellBox.isSelected());
		type("/sound");
		boolean admin = t.client.getChatRoom().isAdminMode();
		// /admin is toggled and then toggled back in the same way.
		type("/admin");
		assertEquals(!admin, t.client.getChatRoom().isAdminMode());
		type("/admin");
		type("/mem");
		type("/copy");
		// /copy puts the whole chat text on the system clipboard.
		assertEquals(chat(), Toolkit.getDefaultToolkit().getSystemClipboard().getData(DataFlavor.stringFlavor));
	}

	@Test(timeout = 30000)
	public void createJoinUnjoinAndWatchTheSelectedGame() throws Exception {
		// Mode index 2 and the password "pw" make the create line begin "q 2 2 pw".
		GameOptionsPanel options = (GameOptionsPanel) field(lobby, "gameOptionsPanel");
		t.edt(() -> {
			((JComboBox<?>) field(options, "modeCombo")).setSelectedIndex(2);
			((JTextField) field(options, "passwordField")).setText("pw");
			lobby.createButton.getButton().doClick();
		});
		assertTrue(t.expect("q ").startsWith("q 2 2 pw "));
		assertEquals(Messages.get("GAMEPASSWORD") + " pw", lastStatus());
		// the creator waits in its game: unjoin first, then create or join
		await(() -> lobby.unjoinButton.getButton().isEnabled());
		// Calling actionPerformed directly goes past the button's enabled state, so the refusal
		// itself is reached.
		t.edt(() -> lobby.actionPerformed(new ActionEvent(lobby.createButton.getButton(), 0, "")));
		assertEquals(Messages.get("ALREADYJOINEDUNJOINFIRST"), lastStatus());
		t.edt(() -> lobby.unjoinButton.getButton().doClick());
		// Unjoining the creator's own waiting game sends x.
		assertEquals("x", t.expect("x"));
		t.send("G tester (ultlight)");
		t.send("G bob (classic)");
		t.send("g 2 1 bob 0 45 0 8 0 0 0 0 0");
		t.send("G carol (classic)");
		t.send("g 2 1 carol 0 45 0 8 0 0 1 0 0");
		// The three G lines give the three game-list entries awaited here.
		await(() -> lobby.gameList.getModel().getSize() == 3);

		// nothing selected
		t.edt(() -> lobby.actionPerformed(new ActionEvent(lobby.joinButton.getButton(), 0, "")));
		assertEquals(Messages.get("MUSTSELECTGAMETOJOIN"), lastStatus());

		t.edt(() -> lobby.gameList.setSelectedIndex(indexOfGame("bob")));
		t.edt(() -> lobby.joinButton.getButton().doClick());
		// The join line carries the password still set in the game options.
		assertEquals("j bob pw", t.expect("j "));
		await(() -> lobby.unjoinButton.getButton().isEnabled());
		assertFalse(lobby.joinButton.getButton().isEnabled());
		t.edt(() -> lobby.unjoinButton.getButton().doClick());
		assertEquals("x", t.expect("x"));
		await(() -> !lobby.unjoinButton.getButton().isEnabled());

		// After this server line the watch button becomes enabled for the selected game.
		t.send("[ bob 2");
		AbstractButton watch = ((HoverButton) field(lobby, "watchButton")).getButton();
		await(watch::isEnabled);
		t.edt(watch::doClick);
		// The watch line carries the same password.
		assertEquals("w bob pw", t.expect("w "));

		// carol's game is private: the unregistered user may not join it
		t.edt(() -> lobby.gameList.setSelectedIndex(indexOfGame("carol")));
		// clickLater because the refusal opens a modal dialog.
		clickLater(lobby.joinButton.getButton());
		assertEquals(Messages.get("RESTRICTED_GAME"), dialog(Messages.get("RESTRICTED_GAME")).getTitle());
		// The alert is hidden through the lobby's own field rather than by a button.
		t.edt(() -> ((Dialog) field(lobby, "alertDialog")).setVisible(false));
	}

	/**
	 * -1 when no game has that name.
	 */
	private static int indexOfGame(String name) {
		for (int i = 0; i < lobby.gameList.getModel().getSize(); i++) {
			if (((GameEntry) ((ListEntry<?>) lobby.gameList.getModel().getElementAt(i)).getValue()).name.equals(name)) {
				return i;
			}
		}
		return -1;
	}

	@Test(timeout = 30000)
	public void playerPopupActions() throws Exception {
		// Each page item opens its page for bob; the homepage opens a member page that is not in
		// the page list sent at login.
		popupItem("bob", Messages.get("PROFILE")).doClick();
		popupItem("bob", Messages.get("FEEDBACK")).doClick();
		popupItem("bob", "Alias Sniff").doClick();
		popupItem("bob", Messages.get("HOMEPAGE")).doClick();
		assertEquals(Arrays.asList("http://w.example/profile?user=bob", "http://w.example/feedback?user=bob",
				"http://w.example/alias?user=bob", "http://www.boardgames.example/olg/memberdata/bob/"),
				t.host.documents.subList(t.host.documents.size() - 4, t.host.documents.size()));

		// Muzzle and Un-Muzzle both send m, and Block Play and Un-Block Play both send n, with 1
		// and 0.
		popupItem("bob", "Muzzle").doClick();
		assertEquals("m bob 1", t.expect("m "));
		popupItem("bob", "Un-Muzzle").doClick();
		assertEquals("m bob 0", t.expect("m "));
		popupItem("bob", "Block Play").doClick();
		assertEquals("n bob 1", t.expect("n "));
		popupItem("bob", "Un-Block Play").doClick();
		assertEquals("n bob 0", t.expect("n "));
		// Taze asks for confirmation first, and the t line goes only after yes.
		clickLater(popupItem("bob", "Taze!"));
		Dialog confirm = dialog("Confirm Taze");
		t.edt(button(confirm, UIManager.getString("OptionPane.yesButtonText"))::doClick);
		assertEquals("t bob", t.expect("t "));

		// The same Ignore item turns ignoring on and then off again.
		t.edt(popupItem("bob", Messages.get("IGNORE"))::doClick);
		assertTrue(t.client.getChatRoom().isIgnored("bob"));
		t.edt(popupItem("bob", Messages.get("IGNORE"))::doClick);
		assertFalse(t.client.getChatRoom().isIgnored("bob"));

		popupItem("carol", Messages.get("BUZZ")).doClick();
		assertEquals("b carol", t.expect("b "));
		assertEquals(Messages.get("BUZZ"), lastStatus());
		// A second buzz straight after the first is refused with a status and sends nothing.
		popupItem("carol", Messages.get("BUZZ")).doClick();
		assertEquals(Messages.get("NO") + " " + Messages.get("BUZZ"), lastStatus());
		type("/killserver");
		// next returns the very next line, so a K here proves no b line came between.
		assertEquals("K", t.next()); // the refused buzz sent nothing

		t.edt(popupItem("carol", Messages.get("PRIVATE_CHAT"))::doClick);
		// The private chat window is kept in openWindows under the player's name and is hidden
		// again afterwards.
		assertTrue(t.client.getChatRoom().openWindows.get("carol").isVisible());
		t.edt(() -> t.client.getChatRoom().openWindows.get("carol").setVisible(false));

		// the profile button with the stat column shown ("#1620 bob (41)")
		t.edt(() -> lobby.playerList.onItemSelected((byte) 1));
		// The profile button must find bob even though his row shows the stat column.
		selectPlayers("bob");
		t.edt(() -> ((AbstractButton) field(lobby, "profileButton")).doClick());
		assertEquals("http://w.example/profile?user=bob", t.host.documents.get(t.host.documents.size() - 1));
		t.edt(() -> lobby.playerList.onItemSelected((byte) 0));
		// Called with no names, it leaves the list with nothing selected for later tests.
		selectPlayers();
	}

	@Test(timeout = 30000)
	public void pageButtonsAndTheOfflineMessages() throws Exception {
		t.edt(() -> {
			lobby.rankingsButton.getButton().doClick();
			lobby.resultsButton.getButton().doClick();
			lobby.instructionsButton.getButton().doClick();
			((HoverButton) field(lobby, "registerButton")).getButton().doClick();
		});
		assertEquals(Arrays.asList("http://w.example/rankings", "http://w.example/results", "http://w.example/instructions",
				"http://w.example/register"), t.host.documents.subList(t.host.documents.size() - 4, t.host.documents.size()));

		// Event 48 with two player messages opens the offline message dialog.
		t.client.getChatRoom().dispatchEvent(48, Arrays.asList(new PlayerMessage("carol", 0L, "rematch?"),
				new PlayerMessage("dave", 0L, "hi")));
		Dialog box = dialog(Messages.get("OFFLINE_MESSAGE"));
		OfflineMessagePanel panel = (OfflineMessagePanel) ((JDialog) box).getContentPane().getComponent(0);
		t.edt(() -> {
			// Row 0 is carol's message: Reply opens a reply page to carol, and Delete removes it,
			// leaving dave's "hi" shown.
			panel.messageTable.setRowSelectionInterval(0, 0);
			button(panel, Messages.get("REPLY")).doClick();
			button(panel, Messages.get("DELETE")).doClick();
		});
		assertTrue(t.host.documents.get(t.host.documents.size() - 1).endsWith("omsg.jsp?action=REPLY&user=tester&server=127.0.0.1&to=carol"));
		assertEquals(1, panel.tableModel.getRowCount());
		assertEquals("hi", panel.bodyArea.getText());
		t.edt(() -> button(panel, Messages.get("CLOSE")).doClick());
		// Close disposes the dialog, not just hides it.
		assertFalse(box.isDisplayable());
	}

	/** The button showing text inside c. */
	private static AbstractButton button(Container c, String text) {
		// Depth-first search; an AssertionError from a child container means the text is not
		// there, and the loop goes on to the next sibling.
		for (Component k : c.getComponents()) {
			if (k instanceof AbstractButton && text.equals(((AbstractButton) k).getText())) {
				return (AbstractButton) k;
			}
			if (k instanceof Container) {
				try {
					return button((Container) k, text);
				} catch (AssertionError e) {
				}
			}
		}
		// Thrown only after every branch has failed, which also tells a recursive caller to keep
		// looking.
		throw new AssertionError("no button " + text);
	}
}
