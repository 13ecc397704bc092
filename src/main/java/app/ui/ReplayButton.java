/*
 * A button labelled Replay that carries the id of the game in its table row, which the click
 * listener reads back after casting the event source.
 */
package app.ui;

import javax.swing.JButton;

//replay button for each row
class ReplayButton extends JButton {
	private static final long serialVersionUID = 1L;
	private int gameId;
	final ResultsTable resultsTable;
	
	ReplayButton(ResultsTable resultsTable, int gameId) {
		super("Replay");
		this.resultsTable = resultsTable;
		this.gameId = gameId;
	}
	public int getGameId() {
		return gameId;
	}
}
