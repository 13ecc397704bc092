package app.ui;

import java.util.Comparator;

/**
 * Compares game records by date - ignores the details
 * of the games.
 *
 */
class GameRecordDateComparator implements Comparator {
	final ResultsTable resultsTable;
	
	GameRecordDateComparator(ResultsTable resultsTable) {
		this.resultsTable = resultsTable;
	}
	
	/**
	 * Newest first: a larger timestamp sorts before a smaller one. Equal timestamps compare as 0,
	 * so a sorted set would keep only one of them.
	 */
	public int compareRecords(final GameRecord o1, final GameRecord o2) {
		//inverted sort order so that more recent is first
		return Long.compare(o2.timestamp, o1.timestamp);
	}
	
	@Override
	public int compare(Object o1, Object o2) {
		// Raw Comparator; arguments that are not GameRecord throw ClassCastException.
		return compareRecords((GameRecord)o1, (GameRecord)o2);
	}
}
