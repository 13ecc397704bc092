/*
 * Checks that GameInfo.parse reads a space-separated game line into getters and caches the result
 * under the first player's name, and that a short line fails without caching.
 */
package com.metaforge.olg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.util.Arrays;
import java.util.NoSuchElementException;

import org.junit.Test;

public class GameInfoTest {

    @Test
    public void parsesFullLineAndCachesItUnderTheFirstPlayer() {
        // Thirteen tokens; the test reads mode 1 as Barrage, 45 as the turn timeout and the last
        // five as 12 moves, price 150, private, not flagged and 30 elapsed.
        GameInfo info = GameInfo.parse("2 2 bob carol 1 45 0 26 12 150 1 0 30");
        assertSame(info, GameInfo.lookup("bob"));
        assertEquals(2, info.getMaxPlayers());
        assertEquals("carol", info.getPlayerName(1));
        assertEquals("Barrage", info.getMode());
        assertEquals(45, info.getTurnTimeout());
        assertEquals(Arrays.asList(GameInfo.getFlagName(2)), info.getRuleNames());
        assertTrue(info.getOptions().allowsWatchers());
        assertEquals(12, info.getMoveCount());
        assertEquals(150, info.getPrice());
        assertTrue(info.isPrivate());
        assertFalse(info.isFlagged());
        assertEquals(30, info.getElapsedTime());
        GameInfo.remove("bob");
        assertNull(GameInfo.lookup("bob"));
    }

    @Test
    public void lineTooShortThrowsAndCachesNothing() {
        try {
            // Eleven tokens, two short; the expected exception leaves nothing cached under dave.
            GameInfo.parse("2 2 dave erin 0 45 0 0 3 0 0");
            fail();
        } catch (NoSuchElementException expected) {
        }
        assertNull(GameInfo.lookup("dave"));
    }
}
