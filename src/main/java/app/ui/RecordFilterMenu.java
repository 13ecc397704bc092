/*
 * Builds a popup of mutually exclusive check items: index 0 is the overall record, followed by one
 * item per label at indexes 1 upward. Each item's ItemSelectionListener reports the chosen index
 * to the registered SelectionListener.
 */
package app.ui;

import com.metaforge.util.Messages;

import javax.swing.ButtonGroup;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JPopupMenu;

public class RecordFilterMenu extends JPopupMenu {
    private static final long serialVersionUID = 1L;
    
	JCheckBoxMenuItem[] items;

	SelectionListener listener;

    public RecordFilterMenu(String[] labels, int selected) 
	{
        //Create the popup menu.
		ButtonGroup group = new ButtonGroup();
		// One extra slot for the overall item. Indexes are bytes, so at most 127 labels fit; a
		// 128th would get index -128.
		items = new JCheckBoxMenuItem[labels.length+1];
		items[0] = new JCheckBoxMenuItem(Messages.get("OVERALL_RECORD"));
		add(items[0]);
		attachItemListener((byte)0);
		group.add(items[0]);
		// Selecting here fires the item listener attached above, which disables the item; no
		// SelectionListener is set yet, so nothing is reported.
		if( 0 == selected ) {
			items[0].setSelected(true);
		}
		byte index=1;
		for( String label : labels ) {
			items[index] = new JCheckBoxMenuItem(label);
			attachItemListener(index);
			group.add(items[index]);
			add(items[index]);
			if( index == selected ) {
				items[index].setSelected(true);
				items[index].setEnabled(false);
			}
			index++;
		}
	}

	public void setSelectionListener(SelectionListener listener) {
		this.listener = listener;
	}

	public void clearSelectionListener() {
		this.listener = null;
	}

	private void attachItemListener(byte index) {
		items[index].addItemListener(new ItemSelectionListener(this,index));
	}

	/**
	 * labels[idx] goes to item idx+1; the array must be no longer than the one given at
	 * construction.
	 */
	void setLabels( String[] labels) {
		for( int idx=0; idx < labels.length; idx++ ) {
			items[idx+1].setText(labels[idx]);
		}
		items[0].setText(Messages.get("OVERALL_RECORD"));
	}
}
