package app.ui;

import java.awt.event.MouseEvent;

/**
 * Told of a click on a tab's close icon.
 */
public interface ClickHandler {
    void onForfeitClick(MouseEvent e);
}
