/*
 * A plain mutable holder. The constructor sets the icon, text and value, while colour, font, bold
 * and highlight start null or false and are set later. EntryRenderer reads these fields to draw
 * the row, and EntryComparator compares entries through getValue.
 */
package app.ui;

import java.awt.Color;
import java.awt.Font;
import java.awt.Image;

/**
 * A row of the game and player lists: icon, text and the value it stands for, with its look.
 */
public class ListEntry<T> {
    private Image icon;
    private String text;
    private T value;
    /**
     * When null, the renderer's default foreground stays in place.
     */
    private Color color;
    /**
     * When null, the renderer uses the list's font; bold is then applied to whichever font is
     * chosen.
     */
    private Font font;
    private boolean bold;
    private boolean highlighted;

    public ListEntry(Image icon, String text, T value) {
        this.icon = icon;
        this.text = text;
        this.value = value;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public T getValue() {
        return value;
    }

    public void setValue(T value) {
        this.value = value;
    }

    public Image getIcon() {
        return icon;
    }

    public void setIcon(Image icon) {
        this.icon = icon;
    }

    public Color getColor() {
        return color;
    }

    public void setColor(Color color) {
        this.color = color;
    }

    public Font getFont() {
        return font;
    }

    public void setFont(Font font) {
        this.font = font;
    }

    public boolean isBold() {
        return bold;
    }

    public void setBold(boolean bold) {
        this.bold = bold;
    }

    public boolean isHighlighted() {
        return highlighted;
    }

    public void setHighlighted(boolean highlighted) {
        this.highlighted = highlighted;
    }
}
