/*
 * Checks PlayerRecord's registry: lookup finds registered records, remove drops only the named
 * one, and removeAll drops the rest. Ending with removeAll leaves no records for other tests, as
 * the registry is reached through static calls.
 */
package com.metaforge.olg;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import org.junit.Test;

public class PlayerRecordTest {

    @Test
    public void registryForgetsLeavingPlayerAndClearsAll() {
        PlayerRecord bob = new PlayerRecord("bob", null);
        PlayerRecord carol = new PlayerRecord("carol", null);
        PlayerRecord.register(bob);
        PlayerRecord.register(carol);
        assertSame(bob, PlayerRecord.lookup("bob"));
        PlayerRecord.remove("bob");
        assertNull(PlayerRecord.lookup("bob"));
        assertSame(carol, PlayerRecord.lookup("carol"));
        PlayerRecord.removeAll();
        assertNull(PlayerRecord.lookup("carol"));
    }
}
