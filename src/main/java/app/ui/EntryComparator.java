package app.ui;

import com.metaforge.olg.PlayerRecord;
import com.metaforge.olg.SortSettings;

import java.util.Comparator;

/**
 * Orders player entries by the key, stat index and direction its SortSettings hold at each compare:
 * NAME by name and STATUS by country A to Z, RANK by login time earliest first, LEVEL and STAT
 * (the stat column's value) highest first; STAT with no stat column by rank, lowest first.
 */
public class EntryComparator<T extends PlayerRecord> implements Comparator<ListEntry<T>> {
    private final SortSettings settings;

    public EntryComparator(SortSettings settings) {
        this.settings = settings;
    }

    @Override
    public int compare(ListEntry<T> o1, ListEntry<T> o2) {
        final T a = o1.getValue();
        final T b = o2.getValue();
        int result = 0;
        switch (settings.getKey()) {
            case NAME:
                result = a.getName().compareToIgnoreCase(b.getName());
                break;
            case STATUS:
                result = a.getCountryCode().compareToIgnoreCase(b.getCountryCode());
                break;
            case LEVEL:
                result = Integer.compare(b.getLevel(), a.getLevel());
                break;
            case RANK:
                result = Long.compare(a.getLastSeen(), b.getLastSeen());
                break;
            case STAT:
                if (settings.getStatIndex() < 0) {
                    result = Integer.compare(Integer.parseInt(a.getRank()), Integer.parseInt(b.getRank()));
                } else {
                    result = Integer.compare(b.getGameCount(settings.getStatIndex()), a.getGameCount(settings.getStatIndex()));
                }
                break;
        }
        return settings.isReversed() ? -result : result;
    }
}
