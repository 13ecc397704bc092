/*
 * Deletes the selected message from the panel's table and clears the shown body. It then selects
 * the row that moved into its place, or the new last row, so a message stays selected.
 */
package app.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.ListSelectionModel;

class DeleteListener implements ActionListener {
	final OfflineMessagePanel panel;

	DeleteListener(OfflineMessagePanel panel) {
		this.panel = panel;
	}

	public void actionPerformed(ActionEvent evt) {
		int idx = panel.messageTable.getSelectedRow();
		if( idx >= 0 ) {
			panel.tableModel.removeRow(idx);
			panel.bodyArea.setText("");
			int rowCount = panel.tableModel.getRowCount();
			ListSelectionModel sel = panel.messageTable.getSelectionModel();
			int sRow = -1;
			// Example: deleting row 2 of 4 leaves 3 rows, so row 2 (the old row 3) is selected;
			// deleting row 3 of 4 selects row 2, and emptying the table selects nothing.
			if( idx < rowCount ) {
				sRow = idx;
			} else 
			if( rowCount > 0 ) {
				sRow = rowCount-1;
			}
			if( sRow >= 0 ) {
				sel.setSelectionInterval(sRow,sRow);
			}	
		}
	}
}
