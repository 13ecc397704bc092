package app.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

import org.junit.Test;

public class GameFrameTest {

	private static long at(int day, int hour) {
		Calendar c = Calendar.getInstance();
		c.clear();
		c.set(2024, Calendar.MARCH, day, hour, 0);
		return c.getTimeInMillis();
	}

	private static GameRecord record(int id, String victor, long time) {
		return new GameRecord(null, new String[] { String.valueOf(id), "1", victor, "us", "zed", "us", "classic", "", "40",
				"flagcap", "decision", "lobby", String.valueOf(time) });
	}

	@Test
	public void showsOneHeaderPerDateWithItsGamesNewestFirstAndReplays() {
		Map<String, Set<GameRecord>> results = new TreeMap<String, Set<GameRecord>>();
		results.put("ann", new HashSet<GameRecord>(java.util.List.of(record(1, "ann", at(1, 9)), record(2, "ann", at(2, 9)))));
		results.put("bob", new HashSet<GameRecord>(java.util.List.of(record(3, "bob", at(1, 15)))));

		GameFrame table = new GameFrame();
		table.setResults(results);

		SimpleDateFormat header = new SimpleDateFormat("MMMM d, yyyy");
		Object[] column0 = { header.format(at(2, 0)), "ann", header.format(at(1, 0)), "bob", "ann" };
		assertEquals(column0.length, table.getRowCount());
		for (int row = 0; row < column0.length; row++) {
			assertEquals(column0[row], table.getValueAt(row, 0));
		}
		assertSame(ResultsCellRenderer.class, table.getCellRenderer(0, 3).getClass());

		final int[] replayed = { 0 };
		table.replayListener = id -> replayed[0] = id;
		assertTrue(table.editCellAt(1, 9));
		((ReplayButtonPanel) table.getEditorComponent()).getReplayButton().doClick();
		assertEquals(2, replayed[0]);
		assertFalse(table.isEditing());
	}
}
