/*
 * Checks that EntryComparator reads the SortSettings it was given at each comparison. Changing the
 * key or reversing between two sorts therefore changes the next order with the same comparator.
 */
package app.ui;

import static org.junit.Assert.assertEquals;

import com.metaforge.olg.PlayerRecord;
import com.metaforge.olg.SortKey;
import com.metaforge.olg.SortSettings;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

public class EntryComparatorTest {

    /**
     * Each game count is set with the byte 2, the stat index the test selects later; the other
     * fields feed the remaining sort keys.
     */
    private static ListEntry<PlayerRecord> entry(String name, String rank, String country, long loginTime, int level, int games) {
        final PlayerRecord record = new PlayerRecord(name, null);
        record.setRank(rank);
        record.setCountry(country);
        record.setLastSeen(loginTime);
        record.setLevel((byte) level);
        record.setGameCount(games, (byte) 2);
        return new ListEntry<PlayerRecord>(null, name, record);
    }

    /**
     * Sorts a copy so the fixed input order is reused for every check, and joins the names with
     * spaces.
     */
    private static String sorted(List<ListEntry<PlayerRecord>> entries, EntryComparator<PlayerRecord> comparator) {
        final List<ListEntry<PlayerRecord>> copy = new ArrayList<ListEntry<PlayerRecord>>(entries);
        copy.sort(comparator);
        final StringBuilder names = new StringBuilder();
        for (ListEntry<PlayerRecord> e : copy) {
            names.append(e.getValue().getName()).append(' ');
        }
        return names.toString().trim();
    }

    @Test
    public void ordersByEachSortKeyReadLiveAndReverses() {
        final List<ListEntry<PlayerRecord>> entries = Arrays.asList(
                entry("carol", "12", "nl", 200L, 1, 7),
                entry("Alice", "9", "se", 300L, 3, 2),
                entry("bob", "10", "DE", 100L, 2, 5));
        final SortSettings settings = new SortSettings();
        final EntryComparator<PlayerRecord> comparator = new EntryComparator<PlayerRecord>(settings);

        // New settings give name order.
        assertEquals("Alice bob carol", sorted(entries, comparator));
        settings.setKey(SortKey.STATUS);
        assertEquals("bob carol Alice", sorted(entries, comparator));
        settings.setKey(SortKey.RANK);
        // Ranks "12", "9" and "10" come out as "10", "12", "9", so this key compares rank as text,
        // character by character.
        assertEquals("bob carol Alice", sorted(entries, comparator));
        settings.setKey(SortKey.LEVEL);
        // Levels 3, 2 and 1 give Alice, bob, carol: highest level first.
        assertEquals("Alice bob carol", sorted(entries, comparator));
        // no stat column: by rank, as numbers
        settings.setKey(SortKey.STAT);
        // Ranks 9, 10, 12 give Alice, bob, carol here.
        assertEquals("Alice bob carol", sorted(entries, comparator));
        settings.setStatIndex((byte) 2);
        // With stat index 2, the game counts 7, 5 and 2 sort highest first.
        assertEquals("carol bob Alice", sorted(entries, comparator));

        settings.reverse();
        // Reversing flips the current key, giving counts 2, 5, 7.
        assertEquals("Alice bob carol", sorted(entries, comparator));
        settings.setKey(SortKey.STAT);
        // Setting the key already in use keeps the reversed order.
        assertEquals("Alice bob carol", sorted(entries, comparator));
        // a new key starts in its own order
        settings.setKey(SortKey.NAME);
        // Name order is ascending again even though a reversal was made before.
        assertEquals("Alice bob carol", sorted(entries, comparator));
    }
}
