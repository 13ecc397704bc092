package app.ui;

import java.applet.AppletContext;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Image;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

import javax.swing.ImageIcon;
import javax.swing.JScrollPane;
import javax.swing.JTextPane;
import javax.swing.text.BadLocationException;
import javax.swing.text.Element;
import javax.swing.text.SimpleAttributeSet;
import javax.swing.text.StyleConstants;
import javax.swing.text.StyledDocument;

/**
 * A scrolling, read-only chat transcript whose lines each have their own colour; emoticon aliases
 * in the text are shown as their images.
 */
public class ChatTextArea extends JScrollPane {
    private static String[] emoticonAliases;
    private static ImageIcon[] emoticonIcons;
    private final JTextPane textPane;

    /**
     * The first argument is not used; callers pass 0. The image gives the size.
     */
    public ChatTextArea(int unused, Image background) {
        this(background);
    }

    /**
     * Only the size is used; callers pass 0 and no image.
     */
    public ChatTextArea(int unused, Image background, Dimension size) {
        this(size);
    }

    public ChatTextArea(Image background) {
        this(sizeOf(new ImageIcon(background)));
    }

    public ChatTextArea(Dimension size) {
        super(VERTICAL_SCROLLBAR_AS_NEEDED, HORIZONTAL_SCROLLBAR_NEVER);
        textPane = new JTextPane();
        textPane.setEditable(false);
        setViewportView(textPane);
        setPreferredSize(size);
    }

    private static Dimension sizeOf(ImageIcon image) {
        return new Dimension(image.getIconWidth(), image.getIconHeight());
    }

    /**
     * Sets the emoticon images; images[i] stands for each alias in aliases[i].
     */
    public static void setEmoticons(String[][] aliases, Image[] images) {
        final List<String> aliasList = new ArrayList<String>();
        for (String[] group : aliases) {
            aliasList.addAll(Arrays.asList(group));
        }
        // Longest first, so ":))" is not read as ":)" and ")".
        aliasList.sort(Comparator.comparingInt(String::length).reversed());
        final ImageIcon[] icons = new ImageIcon[aliasList.size()];
        for (int i = 0; i < aliases.length; i++) {
            for (String alias : aliases[i]) {
                icons[aliasList.indexOf(alias)] = new ImageIcon(images[i]);
            }
        }
        emoticonIcons = icons;
        emoticonAliases = aliasList.toArray(new String[0]);
    }

    /**
     * Forwards to the text; the super constructor calls this before the text exists.
     */
    @Override
    public void setBackground(Color color) {
        super.setBackground(color);
        if (textPane != null) {
            textPane.setBackground(color);
        }
    }

    /**
     * Nothing in the transcript uses the context.
     */
    public void setAppletContext(AppletContext appletContext) {
    }

    /**
     * The number of lines; a final line break opens no new line.
     */
    public int getLineCount() {
        final Element root = textPane.getDocument().getDefaultRootElement();
        final int count = root.getElementCount();
        final Element last = root.getElement(count - 1);
        return last.getEndOffset() - last.getStartOffset() == 1 ? count - 1 : count;
    }

    public String getChatText() {
        return textPane.getText();
    }

    public void setChatText(String text) {
        clear();
        appendText(text);
    }

    public void clear() {
        textPane.setText("");
    }

    public void appendText(String text) {
        append(text, null, false);
    }

    public void appendMessage(String text, boolean highlighted) {
        append(text, highlighted ? Color.red : null, false);
    }

    /**
     * Shows the sender's name in bold where it first appears in the text.
     */
    public void appendSenderMessage(String text, String sender, boolean highlighted) {
        final Color color = highlighted ? Color.red : null;
        final int at = text.indexOf(sender);
        if (at < 0) {
            append(text, color, false);
        } else {
            append(text.substring(0, at + sender.length()), color, true);
            append(text.substring(at + sender.length()), color, false);
        }
    }

    /**
     * Appends the text as one line in the colour, bold when highlighted.
     */
    public void appendLine(String text, Color color, boolean highlight) {
        append(text.endsWith("\n") ? text : text + "\n", color, highlight);
    }

    private void append(String text, Color color, boolean bold) {
        final StyledDocument doc = textPane.getStyledDocument();
        final SimpleAttributeSet attributes = new SimpleAttributeSet();
        if (color != null) {
            StyleConstants.setForeground(attributes, color);
        }
        StyleConstants.setBold(attributes, bold);
        final String[] aliases = emoticonAliases;
        final ImageIcon[] icons = emoticonIcons;
        try {
            int start = 0;
            for (int i = 0; aliases != null && i < text.length(); i++) {
                for (int k = 0; k < aliases.length; k++) {
                    if (text.startsWith(aliases[k], i)) {
                        doc.insertString(doc.getLength(), text.substring(start, i), attributes);
                        final SimpleAttributeSet iconAttributes = new SimpleAttributeSet(attributes);
                        StyleConstants.setIcon(iconAttributes, icons[k]);
                        doc.insertString(doc.getLength(), aliases[k], iconAttributes);
                        i += aliases[k].length() - 1;
                        start = i + 1;
                        break;
                    }
                }
            }
            doc.insertString(doc.getLength(), text.substring(start), attributes);
        } catch (BadLocationException e) {
            throw new IllegalStateException(e);
        }
        textPane.setCaretPosition(doc.getLength());
    }
}
