package app.ui;

import java.util.Comparator;

/**
 * Orders entries by their displayed text, ignoring case.
 */
class NameSorter extends Sorter implements Comparator
{
    final GameList owner2;
    
    NameSorter(GameList gameList)
    {
        super(gameList);
        owner2 = gameList;
    }


    /**
     * Compare the texts of two entries ignoring case. If the
     * direction is reversed the result is inverted
     *
     * @param d			The first entry
     * @param d1		The second entry
     *
     * @return			The comparison result
     */
     
    public int compareEntries(ListEntry<GameEntry> d, ListEntry<GameEntry> d1)
    {
        // The text includes any "#seat " prefix and is compared as a string, so "#10 b" sorts
        // before "#2 a".
        int result = d.getText().compareToIgnoreCase(d1.getText());

        if (reversed)
        {
            result = -result;
        }

        return result;
    }


	/**
	 * Comparator method that casts the two objects to entries
	 * and compares them
	 * @param o1 ListEntry that contains GameEntry
	 * @param o2 ListEntry that contains GameEntry
	 * @return int result of comparison
	 */
    public int compare(Object o1, Object o2)
    {
        // Raw comparator: both arguments must be ListEntry objects or the cast fails.
        return compareEntries((ListEntry<GameEntry>) o1, (ListEntry<GameEntry>) o2);
    }
}
