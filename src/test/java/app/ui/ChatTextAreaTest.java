/*
 * Tests ChatTextArea in two ways. Appended lines keep their order, and clear empties both text and
 * line count. An emoticon alias is drawn as its image while getChatText still returns the
 * characters typed. The emoticon table is static, so the second test empties it again in finally.
 */
package app.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Image;
import java.awt.image.BufferedImage;

import javax.swing.JTextPane;
import javax.swing.text.Element;
import javax.swing.text.StyleConstants;
import javax.swing.text.StyledDocument;

import org.junit.Test;

public class ChatTextAreaTest {

    @Test
    public void keepsAppendedLinesInOrderAndClearEmptiesIt() {
        final ChatTextArea area = new ChatTextArea(0, null, new Dimension(300, 100));
        area.setBackground(Color.yellow);
        area.appendLine("alice: hi", Color.blue, false);
        // appendLine adds the newline itself, while this text already ends in one; each counts as
        // one line of the three.
        area.appendSenderMessage(">>bob: hello\n", "bob", true);
        area.appendText("carol <<lobby>>: hey\n");
        assertEquals("alice: hi\n>>bob: hello\ncarol <<lobby>>: hey\n", area.getChatText());
        assertEquals(3, area.getLineCount());
        area.clear();
        assertEquals("", area.getChatText());
        assertEquals(0, area.getLineCount());
    }

    @Test
    public void showsTheLongestEmoticonAliasAsItsImageAndKeepsTheText() {
        final Image smile = new BufferedImage(18, 18, BufferedImage.TYPE_INT_RGB);
        final Image laugh = new BufferedImage(18, 18, BufferedImage.TYPE_INT_RGB);
        // Both aliases start with ":)", so "so :)) ok" matches both at offset 3; the test requires
        // the longer ":))" to win.
        ChatTextArea.setEmoticons(new String[][] {{":)"}, {":))"}}, new Image[] {smile, laugh});
        try {
            final ChatTextArea area = new ChatTextArea(new Dimension(300, 100));
            area.appendText("so :)) ok\n");
            assertEquals("so :)) ok\n", area.getChatText());
            final StyledDocument doc = ((JTextPane) area.getViewport().getView()).getStyledDocument();
            // Offset 3 is the first character after "so ", inside the alias, so its element is the
            // one holding the icon.
            final Element icon = doc.getCharacterElement(3);
            assertEquals(":))", doc.getText(icon.getStartOffset(), icon.getEndOffset() - icon.getStartOffset()));
            // Identity with the laugh image shows the three-character alias was used, not ":)"
            // plus a stray ")".
            assertSame(laugh, ((javax.swing.ImageIcon) StyleConstants.getIcon(icon.getAttributes())).getImage());
        } catch (javax.swing.text.BadLocationException e) {
            throw new AssertionError(e);
        } finally {
            // Emptied even when an assertion fails, so later chat areas show no emoticons.
            ChatTextArea.setEmoticons(new String[0][], new Image[0]);
        }
    }
}
