/*
 * Drives BoardUrlPanel's Load action with a URL and checks what it leaves behind: an error dialog,
 * the preview icon and the text fields. Each test builds a fresh panel packed into a frame that is
 * disposed afterwards. load runs the listener on the event thread and returns the message of any
 * dialog it opens. fields and preview walk the component tree to find the text fields in order and
 * the first label carrying an icon. A last test checks that a shown BonusGamesFrame displays its
 * game choice.
 */
package app.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.EventQueue;
import java.awt.Window;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.swing.Icon;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JTextField;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class BoardUrlPanelTest {

	private JFrame frame;
	private BoardUrlPanel panel;

	@Before
	public void setUp() {
		panel = new BoardUrlPanel();
		frame = new JFrame();
		frame.add(panel);
		frame.pack();
	}

	@After
	public void tearDown() {
		frame.dispose();
	}

	/** Presses Load with the URL; returns the message of the dialog it shows, or null. */
	private String load(String url) throws Exception {
		panel.locateUrlField.setText(url);
		// The listener runs on the event thread, and the empty invokeAndWait task queues behind
		// it. A modal dialog keeps dispatching events, so that task still runs while the dialog is
		// open, and the search below finds it showing.
		EventQueue.invokeLater(() -> new LoadButtonListener(panel).actionPerformed(null));
		EventQueue.invokeAndWait(() -> { });
		for (Window w : Window.getWindows()) {
			if (w instanceof JDialog && w.isShowing()) {
				// The dialog's first content component is cast to JOptionPane, and the window is
				// disposed before returning, so the next load starts with no dialog open.
				JOptionPane pane = (JOptionPane) ((JDialog) w).getContentPane().getComponent(0);
				w.dispose();
				return (String) pane.getMessage();
			}
		}
		return null;
	}

	private static void collect(Container c, List<Component> out) {
		for (Component k : c.getComponents()) {
			out.add(k);
			// Depth-first with each parent before its children, so fields() returns text fields in
			// tree order, which the tests index from 0.
			if (k instanceof Container)
				collect((Container) k, out);
		}
	}

	/** Name, creator, web page, URL, locate URL, path. */
	private List<JTextField> fields() {
		List<Component> all = new ArrayList<>();
		collect(panel, all);
		List<JTextField> fields = new ArrayList<>();
		for (Component c : all)
			if (c instanceof JTextField)
				fields.add((JTextField) c);
		return fields;
	}

	private Icon preview() {
		List<Component> all = new ArrayList<>();
		collect(panel, all);
		for (Component c : all)
			if (c instanceof JLabel && ((JLabel) c).getIcon() != null)
				return ((JLabel) c).getIcon();
		return null;
	}

	@Test(timeout = 20000)
	public void loadsAnImageFileAndAnXmlDescription() throws Exception {
		assertNull(load(getClass().getResource("board.png").toString()));
		// The image alone fills the preview at 490 by 500 but fills no text field.
		assertEquals(490, preview().getIconWidth());
		assertEquals(500, preview().getIconHeight());
		assertEquals("", fields().get(0).getText());
		assertTrue(fields().get(0).isEditable());

		// Loading the XML description after the image fills name, creator, web page and image URL,
		// and the preview keeps the image's width.
		assertNull(load(getClass().getResource("board.xml").toString()));
		assertEquals("Test Board", fields().get(0).getText());
		assertEquals("Tess", fields().get(1).getText());
		assertEquals("http://www.boardgames.example/boards/", fields().get(2).getText());
		assertEquals("http://www.boardgames.example/boards/board.png", fields().get(3).getText());
		assertEquals(490, preview().getIconWidth());
	}

	@Test(timeout = 20000)
	public void saysSoForABadUrl() throws Exception {
		assertEquals("Invalid URL", load("no board here"));
		// A well-formed file URL to a missing file gives the read error, not the invalid-URL
		// message.
		assertEquals("Error reading data.", load(new File("no-such-board.png").toURI().toString()));
		// On this fresh panel no label carries an icon, and the name field stays read-only.
		assertNull(preview());
		assertTrue(!fields().get(0).isEditable());
	}

	@Test
	public void bonusGamesFrameShowsTheGameChoice() throws Exception {
		// the select card, with the game choice, shows when the frame does
		BonusGamesFrame bonus = new BonusGamesFrame("file:none");
		try {
			// Packing and showing run on the event thread; isShowing is read after invokeAndWait
			// has returned.
			EventQueue.invokeAndWait(() -> {
				bonus.pack();
				bonus.setVisible(true);
			});
			assertTrue(bonus.gameChoice.isShowing());
		} finally {
			bonus.dispose();
		}
	}
}
