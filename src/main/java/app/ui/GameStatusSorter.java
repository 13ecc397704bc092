/*
 * Orders game list entries by their numeric status, highest first, then alphabetically by
 * displayed text ignoring case; the inherited reversed flag flips only the status order.
 */
package app.ui;

import java.util.Comparator;

class GameStatusSorter extends Sorter implements Comparator {

    final GameList outerList;

    GameStatusSorter(GameList outerList) {
        super(outerList);
        this.outerList = outerList;
    }

    /**
     * Statuses 3 and 1 give -1, so status 3 sorts first, or last when reversed; equal statuses
     * fall back to the text comparison.
     */
    public int compareEntries(ListEntry<GameEntry> o1, ListEntry<GameEntry> o2) {
        int result = 0;
        if (o1.getValue().status > o2.getValue().status) {
            result = reversed ? 1 : -1;
        } else if (o1.getValue().status < o2.getValue().status) {
            result = reversed ? -1 : 1;
        }
        if (result == 0) {
            result = o1.getText().compareToIgnoreCase(o2.getText());
        }
        return result;
    }

    @Override
    public int compare(Object o1, Object o2) {
        return compareEntries((ListEntry) o1, (ListEntry) o2);
    }
}
