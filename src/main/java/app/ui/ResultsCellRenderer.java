/*
 * Paints every results cell the same way, whatever the selection or focus. Column 0 gets its value
 * as text, and all other columns get an empty string.
 */
package app.ui;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;

import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

/**
 * Renderer for the results table. Shows only the first column's text,
 * in bold on the theme background.
 *
 */
class ResultsCellRenderer extends DefaultTableCellRenderer {
	private static final long serialVersionUID = 1L;
	/**
	 * Read once from the first theme pair when the renderer is built, so later theme changes do
	 * not reach it.
	 */
	Color background = BaseGameApplet.themeColors[0][0];
	final ResultsTable resultsTable;
	
	ResultsCellRenderer(ResultsTable resultsTable) {
		super();
		this.resultsTable = resultsTable;
	}
	
	@Override
	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
		// Passing false for selected and focus keeps highlighting off; String.valueOf turns a null
		// value into the text "null".
		final Component retval = super.getTableCellRendererComponent(table, column == 0 ? String.valueOf(value) : "", false, false, row, column);
		retval.setBackground(background);
		retval.setForeground(Color.BLACK);
		retval.setFont(retval.getFont().deriveFont(Font.BOLD));
		return retval;
	}
}
