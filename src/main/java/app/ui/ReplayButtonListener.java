/*
 * On a Replay click, hands the button's game id to the table's replay listener and ends any cell
 * edit in progress. It then queues a table refresh to run after the current event.
 */
package app.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.SwingUtilities;

class ReplayButtonListener implements ActionListener {
	final ResultsTable resultsTable;
	
	ReplayButtonListener(ResultsTable resultsTable) {
		this.resultsTable = resultsTable;
	}
	
	@Override
	public void actionPerformed(ActionEvent e)
	{
		ReplayButton button = (ReplayButton)e.getSource();
		resultsTable.replayListener.valueChanged(button.getGameId());
		if(resultsTable.isEditing()) resultsTable.getCellEditor().stopCellEditing();
		SwingUtilities.invokeLater(new ReplayRefreshTask(this));
	}
}
