/*
 * Tests the game results search panel and the table it fills. The panel gets a supplier of a base
 * URL, which serve points at a loopback HTTP server that records each raw query and answers with a
 * fixed body; stopServer shuts it after each test. Results arrive grouped under date lines. The
 * table shows one header row per date, newest date first, followed by that date's games newest
 * first, with a replay button panel in column 9 that is disabled for an unranked game.
 */
package app.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.MouseEvent;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Test;

import com.sun.net.httpserver.HttpServer;

public class ResultsTableTest {

	private HttpServer server;
	private final List<String> queries = new ArrayList<String>();

	/**
	 * Local time on the given day and hour of a fixed month and year; clear() first zeroes the
	 * minutes, seconds and milliseconds that getInstance would carry over from the current time.
	 */
	private static long at(int day, int hour) {
		Calendar c = Calendar.getInstance();
		c.clear();
		c.set(2024, Calendar.MARCH, day, hour, 0);
		return c.getTimeInMillis();
	}

	/**
	 * One game as the thirteen comma-separated fields the server sends: the game id first, the
	 * ranked flag second, the victor third and the time in milliseconds last.
	 */
	private static String[] fields(int id, String ranked, String victor, long time) {
		return new String[] { String.valueOf(id), ranked, victor, "us", "zed", "us", "classic", "", "40", "flagcap", "decision",
				"lobby", String.valueOf(time) };
	}

	private static GameRecord record(int id, String victor, long time) {
		return new GameRecord(null, fields(id, "1", victor, time));
	}

	/** Answers results.srv with body on 127.0.0.1 and returns the base the search panel is handed. */
	private String serve(String body) throws Exception {
		// Port 0 takes any free port; the port actually bound is read back to build the base URL.
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		server.createContext("/olg/games/results.srv", x -> {
			// Kept so tests can check the search parameters or, as in the date test, that no
			// request was made at all.
			queries.add(x.getRequestURI().getRawQuery());
			byte[] b = body.getBytes(StandardCharsets.UTF_8);
			x.sendResponseHeaders(200, b.length);
			x.getResponseBody().write(b);
			x.close();
		});
		server.start();
		return "http://127.0.0.1:" + server.getAddress().getPort() + "/olg/games";
	}

	@After
	public void stopServer() {
		if (server != null) server.stop(0);
	}

	/**
	 * Collects matches depth-first in component order, so the tests can pick the user field as the
	 * first text field and the six date combos by index.
	 */
	private static <T extends Component> List<T> all(Container c, Class<T> type, List<T> out) {
		for (Component k : c.getComponents()) {
			if (type.isInstance(k)) out.add(type.cast(k));
			if (k instanceof Container) all((Container) k, type, out);
		}
		return out;
	}

	private static AbstractButton button(Container c, String text) {
		for (AbstractButton b : all(c, AbstractButton.class, new ArrayList<AbstractButton>())) {
			if (text.equals(b.getText())) return b;
		}
		return null;
	}

	@Test
	public void searchSendsTheFiltersAndFillsTheTableFromTheServer() throws Exception {
		// Two date groups: game 1 (ranked, 9:00) and game 3 (unranked, 15:00) on day 1, then game
		// 2 on day 2. The table must still put day 2 first and, within day 1, bob's 15:00 game
		// before ann's 9:00 one.
		String csv = "Date: 1\n" + String.join(",", fields(1, "1", "ann", at(1, 9))) + "\n" + String.join(",", fields(3, "0", "bob", at(1, 15)))
				+ "\nDate: 2\n" + String.join(",", fields(2, "1", "ann", at(2, 9))) + "\n";
		String base = serve(csv);
		ResultsTable table = new ResultsTable();
		ResultsSearchPanel panel = new ResultsSearchPanel(table, () -> base);
		all(panel, JTextField.class, new ArrayList<JTextField>()).get(0).setText("ann");
		button(panel, "Classic").setSelected(true);
		button(panel, "Draw").setSelected(true);
		// Run on the event thread and waited for; the asserts below rely on the request and table
		// fill being done by the time the click returns.
		SwingUtilities.invokeAndWait(() -> button(panel, "Search").doClick());

		// The dates come from the default combos, so only their shape is checked; the empty
		// opponent field still sends "opponent=", and each ticked box adds its name with "=on".
		assertTrue(queries.get(0), queries.get(0).matches("startmonth=\\d+&startday=\\d+&startyear=\\d+&endmonth=\\d+&endday=\\d+&endyear=\\d+"
				+ "&user=ann&opponent=&plain=1&classic=on&draw=on&action=SEARCH"));
		SimpleDateFormat header = new SimpleDateFormat("MMMM d, yyyy");
		Object[] column0 = { header.format(at(2, 0)), "ann", header.format(at(1, 0)), "bob", "ann" };
		assertEquals(column0.length, table.getRowCount());
		for (int row = 0; row < column0.length; row++) {
			assertEquals(column0[row], table.getValueAt(row, 0));
		}
		// Row 3 is bob's game, sent with ranked flag 0, so its replay button is disabled.
		ReplayButton unranked = ((ReplayButtonPanel) table.getValueAt(3, 9)).getReplayButton();
		assertFalse(unranked.isEnabled());
		// hovering the cell shows the button's tooltip
		Rectangle cell = table.getCellRect(3, 9, true);
		assertEquals("This game is not publicly viewable",
				table.getToolTipText(new MouseEvent(table, MouseEvent.MOUSE_MOVED, 0, 0, cell.x + 2, cell.y + 2, 0, false)));
		assertTrue(((ReplayButtonPanel) table.getValueAt(4, 9)).getReplayButton().isEnabled());
		// The count is of games, three, not of the five rows that include the date headers.
		assertTrue(all(panel, JLabel.class, new ArrayList<JLabel>()).stream().anyMatch(l -> "3 Results.".equals(l.getText())));
	}

	@Test
	public void startAfterEndIsRefusedWithoutAsking() throws Exception {
		String base = serve("");
		ResultsTable table = new ResultsTable();
		ResultsSearchPanel panel = new ResultsSearchPanel(table, () -> base);
		@SuppressWarnings("rawtypes")
		List<JComboBox> dates = all(panel, JComboBox.class, new ArrayList<JComboBox>());
		// Start is December 31 of the last year entry and end is January 1 of the first, so start
		// falls after end.
		dates.get(0).setSelectedIndex(Calendar.DECEMBER);
		dates.get(1).setSelectedItem(31);
		dates.get(2).setSelectedIndex(dates.get(2).getItemCount() - 1);
		dates.get(3).setSelectedIndex(Calendar.JANUARY);
		dates.get(4).setSelectedItem(1);
		dates.get(5).setSelectedIndex(0);
		// invokeLater, not invokeAndWait: the refusal dialog is modal and would block this thread
		// until it closed.
		SwingUtilities.invokeLater(() -> button(panel, "Search").doClick());

		JDialog refusal = null;
		// Polls every 100 ms, for about 10 s at most, until the dialog shows.
		for (int i = 0; i < 100 && refusal == null; i++) {
			Thread.sleep(100);
			for (Window w : Window.getWindows()) {
				if (w instanceof JDialog && w.isShowing() && "Invalid Date Range".equals(((JDialog) w).getTitle())) refusal = (JDialog) w;
			}
		}
		assertTrue(refusal != null);
		final JDialog shown = refusal;
		SwingUtilities.invokeAndWait(() -> shown.dispose());
		// Refused before any request, so the server saw no query and the table stays empty.
		assertTrue(queries.isEmpty());
		assertEquals(0, table.getRowCount());
	}

	@Test
	public void showsOneHeaderPerDateWithItsGamesNewestFirstAndReplays() {
		Map<String, Set<GameRecord>> results = new TreeMap<String, Set<GameRecord>>();
		// HashSet gives no order, so the row order checked below comes from the table's own
		// sorting by date and time.
		results.put("ann", new HashSet<GameRecord>(List.of(record(1, "ann", at(1, 9)), record(2, "ann", at(2, 9)))));
		results.put("bob", new HashSet<GameRecord>(List.of(record(3, "bob", at(1, 15)))));

		ResultsTable table = new ResultsTable();
		table.setResults(results);

		SimpleDateFormat header = new SimpleDateFormat("MMMM d, yyyy");
		Object[] column0 = { header.format(at(2, 0)), "ann", header.format(at(1, 0)), "bob", "ann" };
		assertEquals(column0.length, table.getRowCount());
		for (int row = 0; row < column0.length; row++) {
			assertEquals(column0[row], table.getValueAt(row, 0));
		}
		// Game cells in column 3 use ResultsCellRenderer rather than a default renderer.
		assertSame(ResultsCellRenderer.class, table.getCellRenderer(0, 3).getClass());

		final int[] replayed = { 0 };
		table.replayListener = id -> replayed[0] = id;
		// Row 1 is ann's day-2 game, id 2; clicking its replay button passes that id to
		// replayListener and ends the edit.
		assertTrue(table.editCellAt(1, 9));
		((ReplayButtonPanel) table.getEditorComponent()).getReplayButton().doClick();
		assertEquals(2, replayed[0]);
		assertFalse(table.isEditing());
	}
}
