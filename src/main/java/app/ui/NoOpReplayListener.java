package app.ui;

/**
 * A listener which performs no action.
 */
class NoOpReplayListener implements IntValueListener {
	final ResultsTable resultsTable;
	
	NoOpReplayListener(ResultsTable resultsTable) {
		this.resultsTable = resultsTable;
	}
	
	@Override
	public void valueChanged(int id) {
		// Ignores every id it receives.
		return;
	}

}
