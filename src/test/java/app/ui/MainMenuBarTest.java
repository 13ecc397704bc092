/*
 * Tests the client's menu bar on one shared client. startOnGermanSystem switches the default
 * locale to German before the client is built, logs in and sends the server's page list, and stop
 * closes the client and restores both locales. Because every test works on the same client and
 * bar, several tests click a toggled item back or restore a static flag or field in a finally
 * block. Clicks run through invokeAndWait, and effects driven by the server are waited on with
 * await.
 */
package app.ui;

import static app.ui.TestClient.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.metaforge.olg.SoundPack;
import com.metaforge.olg.Sounds;
import com.metaforge.util.Messages;

import java.awt.Image;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.datatransfer.DataFlavor;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.swing.AbstractButton;
import javax.swing.ImageIcon;
import javax.swing.JFrame;
import javax.swing.SwingUtilities;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The menu bar of the real client, started on a German system with the profanity filter stored off,
 * logged in to a scripted server that sends the page list.
 */
public class MainMenuBarTest {

	/** A client whose stored settings have the profanity filter off. */
	public static class StoredFilterOffClient extends BoardGameApplet {
		private static final long serialVersionUID = 1L;

		/**
		 * The superclass constructor has already run when this body does, so settings exists, and
		 * the off state is in place before the TestClient logs in.
		 */
		public StoredFilterOffClient() {
			settings.setProfanityFilterEnabled(false);
		}
	}

	/** The server's page list names the client's eight pages; the page at position i is http://www.gameserver.example/i?user= */
	static final String[] PAGES = { "REGISTRATION_PAGE", "PROFILE_PAGE", "RANKINGS_PAGE", "RESULTS_PAGE", "INSTRUCTIONS_PAGE",
			"MESSAGE_BOARD_PAGE", "FEEDBACK_PAGE", "ALIAS_PAGE" };
	/**
	 * Addresses the host was asked to open, in order; tests read the newest entries at the end.
	 */
	static List<String> documents;
	static Locale savedLocale;
	static TestClient t;
	static BaseGameApplet client;
	static MainMenuBar bar;

	@BeforeClass
	public static void startOnGermanSystem() throws Exception {
		// The default locale is saved and switched before the client is created, so the language
		// detection at start-up sees German.
		savedLocale = Locale.getDefault();
		Locale.setDefault(Locale.GERMAN);
		t = new TestClient(StoredFilterOffClient.class);
		client = t.client;
		documents = t.host.documents;
		bar = client.getChatRoom().getTabs();
		t.login("tester", "a");
		// Builds one h line of name and address pairs. Position i is put in each address so that
		// webPagesAndHelpMenus can tell the pages apart.
		StringBuilder pages = new StringBuilder("h");
		for (int i = 0; i < PAGES.length; i++) {
			pages.append(' ').append(PAGES[i]).append(" http://www.gameserver.example/").append(i).append("?user=");
		}
		t.send(pages.toString());
		t.send("z pages sent");
		// The z line's text reaching the status line shows the client has read this far, and,
		// since the client reads in order, that it has also read the h line before it.
		await(() -> t.host.statuses.contains("pages sent"));
	}

	@AfterClass
	public static void stop() throws Exception {
		t.close();
		Locale.setDefault(savedLocale);
		// Both locales are restored because the language menu changes the Messages locale, not
		// only the default one.
		Messages.setLocale(savedLocale);
	}

	/**
	 * Runs the click on the event thread and returns after its listeners have run.
	 */
	static void click(AbstractButton item) throws Exception {
		SwingUtilities.invokeAndWait(item::doClick);
	}

	@Test
	public void danishSystemLocaleIsDetected() {
		Locale saved = Locale.getDefault();
		try {
			// Any locale whose language is da should count. The finally block keeps the shared
			// German default for the other tests.
			Locale.setDefault(new Locale("da", "DK"));
			assertEquals(Language.DANISH, MainMenuBar.detectLanguage());
		} finally {
			Locale.setDefault(saved);
		}
	}

	@Test
	public void systemMenu() throws Exception {
		// applet mode, connected and logged in: login events 29 and 45 set the items
		assertTrue(bar.copyItem.isEnabled() && bar.offlineItem.isEnabled() && bar.repliesItem.isEnabled());
		assertFalse(bar.connectItem.isEnabled() || bar.disconnectItem.isEnabled() || bar.exitItem.isEnabled());
		click(bar.copyItem);
		// The copy item puts text on the system clipboard that includes the client's name.
		String copied = (String) Toolkit.getDefaultToolkit().getSystemClipboard().getData(DataFlavor.stringFlavor);
		assertTrue(copied, copied.contains(client.getClientName()));
		click(bar.offlineItem);
		// The offline item opens an address ending in the user name and the server address as
		// query parameters.
		assertTrue(documents.toString(), documents.get(documents.size() - 1).endsWith("omsg.jsp?user=tester&server=127.0.0.1"));
		click(bar.repliesItem);
		// The first listener of the replies item holds the frame it shows; disposing it keeps that
		// window from staying open into later tests.
		JFrame results = ((FrameShowListener) bar.repliesItem.getActionListeners()[0]).window;
		assertTrue(results.isVisible());
		results.dispose();
		// outside applet mode connect and disconnect follow the connection
		BaseGameApplet.appletMode = false;
		try {
			// Here the chat room's visibility drives the items: hidden leaves only connect on,
			// shown turns on disconnect and copy.
			client.setChatRoomVisible(false);
			assertTrue(bar.connectItem.isEnabled() && !bar.disconnectItem.isEnabled() && !bar.copyItem.isEnabled());
			client.setChatRoomVisible(true);
			assertTrue(!bar.connectItem.isEnabled() && bar.disconnectItem.isEnabled() && bar.copyItem.isEnabled());
		} finally {
			BaseGameApplet.appletMode = true;
		}
	}

	@Test
	public void languageMenu() throws Exception {
		// the detected language is the stored one and the checked one from the start, colour names translated
		assertEquals(Language.GERMAN.ordinal(), client.getSettings().getLanguageIndex());
		assertTrue(bar.languageItems[Language.GERMAN.ordinal()].isSelected());
		assertEquals("Sprache", bar.menus[MenuId.LANGUAGE.ordinal()].getText());
		assertEquals("Blau", bar.colorSchemeItems[0].getText());
		LobbyPanel lobby = (LobbyPanel) client.mainPanel.getComponent(0);
		Set<String> titles = new HashSet<>();
		// Walks the languages from last to first, so the loop ends on index 0. Each click must
		// store its index and relabel the menus, buttons and tooltips.
		for (int i = MainMenuBar.LOCALES.length - 1; i >= 0; i--) {
			click(bar.languageItems[i]);
			assertEquals(i, client.getSettings().getLanguageIndex());
			titles.add(bar.menus[MenuId.LANGUAGE.ordinal()].getText());
			// The expected texts are looked up after the click, so they are in the language just
			// chosen.
			assertEquals(Messages.translate("SOUND_PACKS"), bar.soundPackMenu.getText());
			assertEquals(Messages.translate("NONE"), bar.backgroundItems[0].getText());
			assertEquals(Messages.translate("BLUE"), bar.colorSchemeItems[0].getText());
			assertEquals(Messages.translate("REGISTRATION_PAGE"), bar.menus[MenuId.WEBPAGES.ordinal()].getItem(0).getText());
			assertEquals(Messages.get("SORT_BY_RANK"), lobby.sortByRankButton.getToolTipText());
		}
		// The set holds one title per distinct text, so its size equal to the number of languages
		// shows that each language gives a different menu title.
		assertEquals(MainMenuBar.LOCALES.length, titles.size());
	}

	/** The game view drawn into an image: the chosen background fills the corner the board leaves free. */
	static BufferedImage paintView() throws Exception {
		// An ARGB image starts fully transparent, so a pixel the view does not paint keeps alpha
		// 0. Callers read alpha as getRGB(x, y) >>> 24, which takes 0 to 255 from 0xAARRGGBB.
		BufferedImage image = new BufferedImage(700, 600, BufferedImage.TYPE_INT_ARGB);
		SwingUtilities.invokeAndWait(() -> {
			// The size is set first so the panel paints at the image's 700 by 600.
			client.gamePanel.setSize(700, 600);
			client.gamePanel.paint(image.getGraphics());
		});
		return image;
	}

	@Test
	public void gameMenu() throws Exception {
		// the real media: every image loaded, the sound pack maps every sound, each guide's one entry in its menu
		MediaLoader media = MediaLoader.getOrCreateInstance();
		for (Image[] images : new Image[][] { media.getToolbarImages(), media.getGameToolbarImages(), media.getCmdToolbarImages(),
				media.getButtonStackImages(), media.getButtonStackSmImages(), media.getEmoticonImages(), { media.getRotatorImage(),
				media.getCloseIconImage(), media.getConfigImage(), media.getMaximizeImage(), media.getBoard(0), media.getBackground(0) } }) {
			for (Image image : images) {
				// ImageIcon waits for the image to load and reports a width of -1 if loading
				// failed, so a positive width shows each image loaded.
				assertTrue(new ImageIcon(image).getIconWidth() > 0);
			}
		}
		assertEquals(20, FlagIcons.getInstance().getIcon("nl").getIconWidth());
		assertEquals(Sounds.values().length, media.getSoundPack(0).size());
		// The background menu has one more item than the others because item 0 is the none choice
		// and the single background is item 1.
		assertEquals(List.of(1, 2, 1), List.of(bar.boardMenu.getItemCount(), bar.backgroundMenu.getItemCount(), bar.soundPackMenu.getItemCount()));
		assertEquals(List.of("Plain", "Plain", "Silent"),
				List.of(bar.boardMenu.getItem(0).getText(), bar.backgroundMenu.getItem(1).getText(), bar.soundPackMenu.getItem(0).getText()));
		// With the default background the far corner at (690, 590) is painted opaque.
		assertEquals(0xff, paintView().getRGB(690, 590) >>> 24);
		click(bar.backgroundItems[0]);
		// Choosing none stores index -1. The corner then stays transparent, while the board at
		// (10, 10) is still drawn.
		assertEquals(-1, client.getSettings().getBackgroundIndex());
		BufferedImage none = paintView();
		assertEquals(0, none.getRGB(690, 590) >>> 24);
		assertEquals("the board", 0xff, none.getRGB(10, 10) >>> 24);
		click(bar.backgroundItems[1]);
		assertEquals(0xff, paintView().getRGB(690, 590) >>> 24);
		click(bar.scalingItems[ScalingMode.HIGH_QUALITY.ordinal()]);
		assertEquals(ScalingMode.HIGH_QUALITY, client.getSettings().getGraphicsQuality());
		// Clicked twice so that the shared client keeps showing legal moves.
		click(bar.legalMovesItem);
		assertFalse(client.getSettings().isShowLegalMoves());
		click(bar.legalMovesItem);
	}

	@Test
	public void preferencesMenu() throws Exception {
		// the stored filter state is the one applied and shown
		assertFalse(client.isProfanityFilterEnabled() || bar.profanityItem.getState());
		click(bar.profanityItem);
		assertTrue(client.isProfanityFilterEnabled());
		click(bar.colorSchemeItems[1]);
		JFrame results = ((FrameShowListener) bar.repliesItem.getActionListeners()[0]).window;
		// The first colour of theme 1 must reach the lobby, the tab pane, the replies frame's
		// content and the game window.
		assertEquals(BaseGameApplet.themeColors[1][0], client.mainPanel.getComponent(0).getBackground());
		assertEquals(BaseGameApplet.themeColors[1][0], client.tabbedPane.getBackground());
		assertEquals(BaseGameApplet.themeColors[1][0], results.getContentPane().getComponent(0).getBackground());
		assertEquals(BaseGameApplet.themeColors[1][0], ((JFrame) client.gameWindow).getContentPane().getBackground());
		// The item of the current scheme is disabled and the others are enabled. Clicking item 0
		// afterwards restores the first scheme.
		assertTrue(!bar.colorSchemeItems[1].isEnabled() && bar.colorSchemeItems[0].isEnabled());
		click(bar.colorSchemeItems[0]);
		// Buzz, private windows and rank are each clicked off, checked together, then clicked back
		// on.
		click(bar.buzzItem);
		click(bar.privateChatItem);
		click(bar.rankItem);
		GameSettings settings = client.getSettings();
		assertFalse(settings.isBuzzEnabled() || settings.isPrivateWindowsEnabled() || client.getChatRoom().windowsEnabled || settings.isShowNames());
		click(bar.buzzItem);
		click(bar.privateChatItem);
		click(bar.rankItem);
		// The pack in use is the same object as media pack 0, and its menu item is labelled with
		// its name.
		assertSame(MediaLoader.getOrCreateInstance().getSoundPack(0), client.soundPack);
		assertEquals(client.soundPack.getName(), bar.soundPackItems[0].getText());
	}

	@Test
	public void webPagesAndHelpMenus() throws Exception {
		// in the order of the server's list, whatever the registry's order
		List<String> expected = new ArrayList<>();
		for (int i = 0; i < PAGES.length; i++) {
			click(bar.menus[MenuId.WEBPAGES.ordinal()].getItem(i));
			// Each item opens the address at its own position in the server's list; only the
			// profile page gets the user name appended.
			expected.add("http://www.gameserver.example/" + i + "?user=" + (PAGES[i].equals("PROFILE_PAGE") ? "tester" : ""));
		}
		assertEquals(expected, documents.subList(documents.size() - PAGES.length, documents.size()));
		// invokeLater lets the test thread go on while the About click runs, and the dialog is
		// then found by polling the open windows. If the dialog blocks while it is shown,
		// invokeAndWait would not return.
		SwingUtilities.invokeLater(bar.aboutItem::doClick);
		Window about = await(() -> {
			for (Window w : Window.getWindows()) {
				if (w instanceof MessageDialog && w.isShowing()) {
					return w;
				}
			}
			return null;
		});
		SwingUtilities.invokeAndWait(() -> about.setVisible(false));
	}

	@Test
	public void soundGoesThroughThePackWhileOn() throws Exception {
		List<Sounds> played = new CopyOnWriteArrayList<>();
		SoundPack chosen = client.soundPack;
		// A recording pack replaces the chosen one, and the finally block puts the chosen pack
		// back for the other tests.
		client.soundPack = new SoundPack("recorder") {
			@Override
			public void playSound(Sounds sound) {
				played.add(sound);
			}
		};
		try {
			t.send("c 0 bob: one");
			await(() -> played.contains(Sounds.BELL));
			click(bar.soundItem);
			assertFalse(client.getSettings().isSoundEnabled());
			// This CLICK is played while sound is off and must not reach the pack, which is why
			// the final list has only four entries.
			client.getChatRoom().playSound(Sounds.CLICK);
			click(bar.soundItem);
			// /sound switches the chat bell off (the box clicks): only the last line rings
			SwingUtilities.invokeAndWait(() -> client.getChatRoom().processInput(null, "/sound"));
			t.send("c 0 bob: two");
			LobbyPanel lobby = (LobbyPanel) client.mainPanel.getComponent(0);
			// Waiting for "two" in the chat area makes sure the second /sound runs after that line
			// was handled.
			await(() -> lobby.chatArea.getChatText().contains("two"));
			SwingUtilities.invokeAndWait(() -> client.getChatRoom().processInput(null, "/sound"));
			t.send("c 0 bob: three");
			await(() -> played.size() == 4);
			// BELL comes from "one", one CLICK from each /sound, and BELL from "three". "two" rang
			// nothing, and the muted CLICK never reached the pack.
			assertEquals(List.of(Sounds.BELL, Sounds.CLICK, Sounds.CLICK, Sounds.BELL), played);
		} finally {
			client.soundPack = chosen;
		}
	}
}
