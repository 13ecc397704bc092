package app.ui;

import static app.ui.TestClient.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.metaforge.util.Messages;

import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.datatransfer.DataFlavor;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

import javax.swing.AbstractButton;
import javax.swing.JLabel;
import javax.swing.SwingUtilities;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Private chat windows in the client against an in-test server peer, the standalone chat, and the
 * lobby's alert and About dialogs. The user logs in unregistered, so a private game is refused.
 */
public class PrivateChatTest {

	static TestClient t;
	static ClientSession session;

	@BeforeClass
	public static void login() throws Exception {
		t = new TestClient("alfa", "A alfa guest");
		session = t.client.getChatRoom();
		t.send("P 1 alfa 0 0 0 lobby 1500 0 1500 0 1500 0 1500 0 1500 0 0 us");
		t.send("P beta beta 0 1 0 lobby 1500 0 1500 0 1500 0 1500 0 1500 0 0 nl");
		t.send("P 3 bob 3 1 0 lobby 1620 41 1500 3 1480 2 1500 0 1510 5 0 nl");
		await(() -> t.lobby.playerList.getPlayerCount() == 3);
	}

	@AfterClass
	public static void logout() throws Exception {
		t.close();
	}

	static String text(PrivateChatWindow w) throws Exception {
		String[] s = new String[1];
		t.edt(() -> s[0] = w.transcript.getChatText());
		return s[0];
	}

	static void key(PrivateChatWindow w, int id, int mods, int code, char c) throws Exception {
		t.edt(() -> w.inputField.dispatchEvent(new KeyEvent(w.inputField, id, System.currentTimeMillis(), mods, code, c)));
	}

	/** Presses and releases the mouse on the label that shows text. */
	static void click(Window w, String text) throws Exception {
		t.edt(() -> {
			JLabel l = find(w, JLabel.class, text);
			l.dispatchEvent(new MouseEvent(l, MouseEvent.MOUSE_PRESSED, 0, InputEvent.BUTTON1_DOWN_MASK, 1, 1, 1, false, MouseEvent.BUTTON1));
			l.dispatchEvent(new MouseEvent(l, MouseEvent.MOUSE_RELEASED, 0, 0, 1, 1, 1, false, MouseEvent.BUTTON1));
		});
	}

	/** The component of type whose text is text, or (text ending in a space) starts with it. */
	static <T extends java.awt.Component> T find(java.awt.Container c, Class<T> type, String text) {
		for (java.awt.Component k : c.getComponents()) {
			String s = k instanceof JLabel ? ((JLabel) k).getText() : k instanceof AbstractButton ? ((AbstractButton) k).getText() : null;
			if (type.isInstance(k) && s != null && (text.endsWith(" ") ? s.startsWith(text) : s.equals(text))) {
				return type.cast(k);
			}
			if (k instanceof java.awt.Container) {
				T hit = find((java.awt.Container) k, type, text);
				if (hit != null) {
					return hit;
				}
			}
		}
		return null;
	}

	@Test(timeout = 40000)
	public void conversationInAWindow() throws Exception {
		// the lobby's private chat button opens a window for the selected player
		t.edt(() -> t.lobby.playerList.setSelectedIndex(indexOf("bob")));
		java.lang.reflect.Field button = LobbyPanel.class.getDeclaredField("privateChatButton");
		button.setAccessible(true);
		t.edt(((HoverButton) button.get(t.lobby)).getButton()::doClick);
		assertTrue(session.openWindows.get("bob").isVisible());
		t.edt(() -> session.openWindows.get("bob").setVisible(false));

		// an incoming private line opens a window and shows in blue with the time received
		t.send("c 1 beta: hi alfa");
		PrivateChatWindow w = await(() -> session.openWindows.get("beta"));
		await(w::isShowing);
		assertEquals("alfa: " + Messages.get("PRIVATE_CHAT") + " - beta", w.getTitle());
		assertEquals("beta: hi alfa\n", text(w));
		assertTrue(find(w, JLabel.class, Messages.get("LAST_MESSAGE_RECEIVED") + ": ") != null);

		// Enter sends and echoes; Up recalls it
		t.edt(() -> {
			w.inputField.setText(" hello beta ");
			w.inputField.postActionEvent();
		});
		assertEquals("p beta hello beta", t.expect("p "));
		assertEquals("beta: hi alfa\nalfa: hello beta\n", text(w));
		key(w, KeyEvent.KEY_PRESSED, 0, KeyEvent.VK_UP, KeyEvent.CHAR_UNDEFINED);
		assertEquals("hello beta", w.inputField.getText());

		// F2 puts macro 2 in the field
		File macros = File.createTempFile("fkeys", ".txt");
		Files.write(macros.toPath(), Arrays.asList("1\tHello all!", "2\tGood game."));
		session.messageTable.load(macros.toURI().toURL());
		macros.delete();
		key(w, KeyEvent.KEY_PRESSED, 0, KeyEvent.VK_F2, KeyEvent.CHAR_UNDEFINED);
		assertEquals("Good game.", w.inputField.getText());

		// Ctrl+G buzzes once per 10 s
		key(w, KeyEvent.KEY_TYPED, InputEvent.CTRL_DOWN_MASK, KeyEvent.VK_UNDEFINED, '\u0007');
		key(w, KeyEvent.KEY_TYPED, InputEvent.CTRL_DOWN_MASK, KeyEvent.VK_UNDEFINED, '\u0007');
		t.edt(() -> {
			w.inputField.setText("bye");
			w.inputField.postActionEvent();
		});
		assertEquals("b beta", t.next());
		assertEquals("p beta bye", t.next());
		assertTrue(text(w).contains("BUZZ!!!"));

		// the partner leaves, returns, goes idle and buzzes
		t.send("Q beta");
		await(() -> text(w).contains("beta " + Messages.get("HAS_DISCONNECTED")));
		assertFalse(w.inputField.isEditable());
		t.send("P beta beta 0 1 0 lobby 1500 0 1500 0 1500 0 1500 0 1500 0 0 nl");
		await(() -> text(w).contains("beta " + Messages.get("HAS_RETURNED")));
		assertTrue(w.inputField.isEditable());
		t.send("= beta 6");
		await(() -> text(w).contains("beta " + Messages.get("IS_NOW_IDLE")));
		t.send("i beta");
		await(() -> text(w).contains("BUZZ! ("));

		// Copy puts the transcript on the clipboard; Clear empties it
		String transcript = text(w);
		t.edt(find(w, AbstractButton.class, Messages.get("COPY"))::doClick);
		assertEquals(transcript, Toolkit.getDefaultToolkit().getSystemClipboard().getData(DataFlavor.stringFlavor));
		t.edt(find(w, AbstractButton.class, Messages.get("CLEAR"))::doClick);
		assertEquals("", text(w));

		// a name click opens the player's home page, built from the id of the player line
		click(w, "beta");
		assertEquals("http://www.boardgames.example/olg/memberdata/beta/", t.host.documents.get(t.host.documents.size() - 1));
		t.edt(() -> w.setVisible(false));

		// with PREFERENCES > private chat windows off, a private line opens no window
		t.edt(() -> session.getTabs().privateChatItem.doClick());
		t.send("c 1 bob: psst");
		await(() -> t.lobby.chatArea.getChatText().contains("psst"));
		assertNull(session.openWindows.get("bob"));
		t.edt(() -> session.getTabs().privateChatItem.doClick());
	}

	private static int indexOf(String name) {
		for (int i = 0; i < t.lobby.playerList.getModel().getSize(); i++) {
			if (t.lobby.playerList.getModel().getElementAt(i).getValue().getName().equals(name)) {
				return i;
			}
		}
		return -1;
	}

	@Test(timeout = 30000)
	public void standaloneChatEchoesWithoutServer() throws Exception {
		SwingUtilities.invokeAndWait(() -> PrivateChatWindow.main(new String[0]));
		PrivateChatWindow w = null;
		for (Frame f : Frame.getFrames()) {
			if (f.isShowing() && f.getTitle().equals("player_one: " + Messages.get("PRIVATE_CHAT") + " - player_two")) {
				w = (PrivateChatWindow) f;
			}
		}
		PrivateChatWindow chat = w;
		t.edt(() -> {
			chat.inputField.setText("hello");
			chat.inputField.postActionEvent();
		});
		assertEquals("player_one: hello\n", text(chat));
		// no macros, no server, no link handler: nothing happens and nothing throws
		key(chat, KeyEvent.KEY_PRESSED, 0, KeyEvent.VK_F1, KeyEvent.CHAR_UNDEFINED);
		key(chat, KeyEvent.KEY_TYPED, InputEvent.CTRL_DOWN_MASK, KeyEvent.VK_UNDEFINED, '\u0007');
		click(chat, "player_two");
		assertEquals("player_one: hello\nBUZZ!!!\n", text(chat));
		t.edt(chat::dispose);
	}

	@Test(timeout = 30000)
	public void alertAndAboutCloseWithOk() throws Exception {
		// a private game is refused to the unregistered user with the alert
		t.send("G carol (classic)");
		t.send("g 2 1 carol 0 45 0 8 0 0 1 0 0");
		await(() -> t.lobby.gameList.getModel().getSize() == 1);
		t.edt(() -> t.lobby.gameList.setSelectedIndex(0));
		SwingUtilities.invokeLater(t.lobby.joinButton.getButton()::doClick);
		Dialog alert = dialog(Messages.get("RESTRICTED_GAME"));
		assertTrue(find(alert, JLabel.class, "<html>" + Messages.get("SORRYREGUSERSONLY") + "</html>") != null);
		t.edt(find(alert, AbstractButton.class, Messages.get("OKAY"))::doClick);
		assertFalse(alert.isVisible());

		SwingUtilities.invokeLater(session.getTabs().aboutItem::doClick);
		Dialog about = dialog(Messages.get("ABOUT"));
		assertTrue(find(about, JLabel.class, t.client.getClientName()) != null);
		t.edt(find(about, AbstractButton.class, Messages.get("OKAY"))::doClick);
		assertFalse(about.isVisible());
	}

	private static Dialog dialog(String title) throws Exception {
		return await(() -> {
			for (Window w : Window.getWindows()) {
				if (w.isShowing() && w instanceof Dialog && title.equals(((Dialog) w).getTitle())) {
					return (Dialog) w;
				}
			}
			return null;
		});
	}
}
