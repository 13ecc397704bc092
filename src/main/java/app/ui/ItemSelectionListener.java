/*
 * Reacts to a filter item changing state. A newly checked item is disabled and its index is
 * reported to the menu's listener, if any. An unchecked item is enabled again so it can be picked.
 */
package app.ui;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JCheckBoxMenuItem;

class ItemSelectionListener implements ItemListener 
{
	final RecordFilterMenu menu;
	final byte index;

	ItemSelectionListener(RecordFilterMenu menu, byte itemIndex) {
		this.menu = menu;
		this.index = itemIndex;
	} 

	public void itemStateChanged(ItemEvent evt) {
		JCheckBoxMenuItem item = menu.items[index];
		item.setEnabled(!item.getState());
		if( item.getState() ) {
			if( null != menu.listener) {
				menu.listener.onItemSelected(index);
			}
			item.setEnabled(false);
		}
	}
}
