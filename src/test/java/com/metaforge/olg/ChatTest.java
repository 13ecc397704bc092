/*
 * Checks ChatFilter's phrase replacements, word-list masking and off switch, and MessageHistory's
 * repeat guard and back-and-forth navigation.
 */
package com.metaforge.olg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

import org.junit.Test;

public class ChatTest {

    @Test
    public void filterReplacesPhrasesMasksListedWordsAndPassesTextWhenDisabled() throws Exception {
        File list = File.createTempFile("words", ".txt");
        list.deleteOnExit();
        Files.write(list.toPath(), Arrays.asList("# comment", "darn"));
        ChatFilter filter = new ChatFilter();
        filter.addReplacement("shop", "store");
        filter.addReplacement("http://shop.example", "http://club.example");
        filter.load(list.toURI().toURL());
        String text = "Darn, see http://shop.example or the SHOP; darned";
        // Darn is masked in any letter case but darned is not, so masking is by whole word; the
        // URL takes its own replacement rather than having its shop turned into store.
        assertEquals("****, see http://club.example or the store; darned", filter.filter(text));
        filter.setEnabled(false);
        assertEquals(text, filter.filter(text));
    }

    @Test
    public void historyRefusesRepeatAndWalksBackAndForth() {
        MessageHistory history = new MessageHistory();
        // The same line twice in a row makes register return true and is stored once: back gives
        // two, one, then one again; forward past two gives an empty line.
        assertFalse(history.register("one"));
        assertTrue(history.register("one"));
        assertFalse(history.register("two"));
        assertEquals("two", history.navigate(true));
        assertEquals("one", history.navigate(true));
        assertEquals("one", history.navigate(true));
        assertEquals("two", history.navigate(false));
        assertEquals("", history.navigate(false));
    }
}
