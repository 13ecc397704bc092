/*
 * Mouse handler that pops the selected tab out into its own frame and keeps that frame in the
 * owner's popupFrame.
 */
package app.ui;

import java.awt.event.MouseEvent;

class TabSelectListener implements TabClickListener {
    final BaseGameApplet owner;

    TabSelectListener(BaseGameApplet owner) {
        this.owner = owner;
    }

    @Override
	public void onTabClicked(MouseEvent mouseevent) {
        // The tab at index 0 is never popped out; any later tab replaces the stored popupFrame
        // reference.
        if (owner.tabbedPane.getSelectedIndex() > 0)
            owner.popupFrame = owner.tabbedPane.popOutSelectedTab();
    }
}
