/*
 * Renders each list cell by letting the default renderer set the selection colours first, then
 * overriding the text, icon and font, and the colours of unselected rows only, from the ListEntry.
 */
package app.ui;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;

import javax.swing.DefaultListCellRenderer;
import javax.swing.ImageIcon;
import javax.swing.JList;

/**
 * Draws a ListEntry: its icon, text, font, bold flag and colour; highlighted entries get a tinted background.
 */
public class EntryRenderer extends DefaultListCellRenderer {
    private static final Color HIGHLIGHT_COLOR = new Color(255, 255, 204);

    @Override
    public Component getListCellRendererComponent(JList<?> list, Object value, int index, boolean isSelected,
            boolean cellHasFocus) {
        // This runs first so the default selection and focus colours are in place; the setters
        // below override them.
        super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
        final ListEntry<?> entry = (ListEntry<?>) value;
        setText(entry.getText());
        setIcon(entry.getIcon() != null ? new ImageIcon(entry.getIcon()) : null);
        final Font font = entry.getFont() != null ? entry.getFont() : list.getFont();
        setFont(entry.isBold() ? font.deriveFont(Font.BOLD) : font);
        // Selected rows keep the selection colours, so an entry's colour and highlight show only
        // when the row is unselected.
        if (!isSelected) {
            if (entry.getColor() != null) {
                setForeground(entry.getColor());
            }
            if (entry.isHighlighted()) {
                setBackground(HIGHLIGHT_COLOR);
            }
        }
        return this;
    }
}
