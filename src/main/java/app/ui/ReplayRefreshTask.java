/*
 * Refreshes the results table reached through the replay button listener that queued it.
 */
package app.ui;

class ReplayRefreshTask implements Runnable {
	final ReplayButtonListener listener;
	
	ReplayRefreshTask(ReplayButtonListener listener) {
		this.listener = listener;
	}
	
	@Override
	public void run() {
		listener.resultsTable.refresh();

	}
}
