package com.metaforge.olg;

/**
 * What the player list is sorted by.
 */
public enum SortKey {
    STAT, RANK, NAME, LEVEL, STATUS
}
