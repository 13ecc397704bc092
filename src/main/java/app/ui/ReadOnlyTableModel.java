/*
 * Table model for the offline message table that refuses every cell edit, so users cannot change
 * messages in place.
 */
package app.ui;

import javax.swing.table.DefaultTableModel;

class ReadOnlyTableModel extends DefaultTableModel {
    private static final long serialVersionUID = 1L;
    
	final OfflineMessagePanel panel;

	ReadOnlyTableModel(OfflineMessagePanel panel, Object[] columnNames, int rows) {
		super(columnNames, rows);
		this.panel = panel;
	}

	public boolean isCellEditable(int row, int col) {
		return false;
	}
}
