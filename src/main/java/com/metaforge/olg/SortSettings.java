package com.metaforge.olg;

/**
 * The player list's sort key, stat column and direction.
 */
public class SortSettings {

    private SortKey key = SortKey.NAME;
    private byte statIndex = -1;
    private boolean reversed;

    public SortKey getKey() {
        return key;
    }

    /**
     * A new key starts in its own order.
     */
    public void setKey(SortKey key) {
        if (key != this.key) {
            reversed = false;
        }
        this.key = key;
    }

    /**
     * -1 means no stat column.
     */
    public byte getStatIndex() {
        return statIndex;
    }

    public void setStatIndex(byte statIndex) {
        this.statIndex = statIndex;
    }

    public boolean isReversed() {
        return reversed;
    }

    public void reverse() {
        reversed = !reversed;
    }
}
