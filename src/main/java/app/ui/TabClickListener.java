package app.ui;

import java.awt.event.MouseEvent;

/**
 * Told of a click on a tab's maximize icon.
 */
public interface TabClickListener {
    void onTabClicked(MouseEvent e);
}
