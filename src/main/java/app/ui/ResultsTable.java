package app.ui;

import java.awt.Color;
import java.awt.Component;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Map;
import java.util.Set;

import javax.swing.AbstractCellEditor;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;

/**
 * The results table: one header row per date, the games of that date under it, newest first, each
 * with a Replay button.
 */
public class ResultsTable extends JTable
{
	private static final long serialVersionUID = 1L;
	private static final int REPLAY_COLUMN = 9;

	/** Told the id of each game whose Replay button is pressed. */
	IntValueListener replayListener = new ReplayLogListener(this);

	private final GameHistoryTableModel model;
	private final ResultsCellRenderer headerRenderer;
	private final ReplayCell replayCell = new ReplayCell();

	public ResultsTable()
	{
		super();
		model = new GameHistoryTableModel(this);
		setModel(model);
		headerRenderer = new ResultsCellRenderer(this);
		ReplayButtonPanel sample = new ReplayButtonPanel(this, new ReplayButton(this, 0));
		setRowHeight(Math.max(getRowHeight(), sample.getPreferredSize().height));
		getColumnModel().getColumn(REPLAY_COLUMN).setPreferredWidth(sample.getPreferredSize().width);
	}

	public void setResults(Map<String, Set<GameRecord>> results)
	{
		ArrayList<GameRecord> games = new ArrayList<GameRecord>();
		for (Set<GameRecord> records : results.values()) {
			games.addAll(records);
		}
		Collections.sort(games, new GameRecordDateComparator(this));
		model.setGames(games);
	}

	/** Header rows take the background, game rows the accent. */
	public void applyColors(Color background, Color accentColor)
	{
		headerRenderer.background = background;
		setBackground(accentColor);
		repaint();
	}

	void refresh()
	{
		repaint();
	}

	/** Opens the results table window and its search window; closing the table exits. */
	public static void main(String[] args)
	{
		SwingUtilities.invokeLater(new ResultsWindowLauncher());
	}

	@Override
	public TableCellRenderer getCellRenderer(int row, int column)
	{
		if (model.isHeaderRow(row)) return headerRenderer;
		if (REPLAY_COLUMN == column) return replayCell;
		return super.getCellRenderer(row, column);
	}

	@Override
	public TableCellEditor getCellEditor(int row, int column)
	{
		if (REPLAY_COLUMN == column && !model.isHeaderRow(row)) return replayCell;
		return super.getCellEditor(row, column);
	}

	/** Shows and edits the Replay column's panel itself, so its button can be clicked. */
	private static class ReplayCell extends AbstractCellEditor implements TableCellRenderer, TableCellEditor
	{
		private static final long serialVersionUID = 1L;
		private Object value;

		@Override
		public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column)
		{
			return (Component) value;
		}

		@Override
		public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column)
		{
			this.value = value;
			return (Component) value;
		}

		@Override
		public Object getCellEditorValue()
		{
			return value;
		}
	}
}
