package app.ui;

/**
 * Whether the mouse is over a hover button; shared by the button and its HoverListener.
 */
public class HoverState {
    private boolean hovered;

    public HoverState(boolean hovered) {
        this.hovered = hovered;
    }

    public boolean isHovered() {
        return hovered;
    }

    public void setHovered(boolean hovered) {
        this.hovered = hovered;
    }
}
