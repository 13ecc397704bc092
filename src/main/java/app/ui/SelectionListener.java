/*
 * Receives the index of the chosen filter item, where 0 means the overall record.
 */
package app.ui;

public interface SelectionListener {
	public void onItemSelected(byte index);
}
