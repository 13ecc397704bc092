/*
 * Holds one ReplayButton centred in a plain panel and reports preferred and minimum sizes never
 * narrower than the button itself.
 */
package app.ui;

import java.awt.Dimension;

import javax.swing.JPanel;

class ReplayButtonPanel extends JPanel {
	private static final long serialVersionUID = 1L;
	ReplayButton replayButton;
	final ResultsTable resultsTable;
	
	ReplayButtonPanel(ResultsTable resultsTable, final ReplayButton button) {
		super();
		this.resultsTable = resultsTable;
		replayButton = button;
	    add(replayButton);
	    replayButton.setAlignmentX(0.5f);
	    replayButton.setAlignmentY(0.5f);
	    
	}
	
	ReplayButton getReplayButton() {
		return replayButton;
	}

	@Override
	public Dimension getPreferredSize() {
		Dimension d = super.getPreferredSize();
		Dimension replay = replayButton.getPreferredSize();
		
		// Only the width is raised to the button's; the height stays whatever the panel's layout
		// reports.
		d.width = Math.max(d.width, replay.width);
		
		return d;
	}
	
	@Override
	public Dimension getMinimumSize() {
		Dimension d = super.getMinimumSize();
		Dimension replay = replayButton.getMinimumSize();
		
		d.width = Math.max(d.width, replay.width);
		
		return d;
	}
}
