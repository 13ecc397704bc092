package app.ui;

/**
 * Replay listener that only reports which game would be replayed.
 */
class ReplayLogListener implements IntValueListener {
	final ResultsTable resultsTable;
	
	ReplayLogListener(ResultsTable resultsTable) {
		this.resultsTable = resultsTable;
	}

	@Override
	public void valueChanged(int id) {
		// Prints the id to standard output; nothing is replayed.
		System.out.println("Would replay game: " + id);
	}

}
