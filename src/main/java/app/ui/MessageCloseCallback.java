/*
 * Callback run when the Close button of an offline message panel is pressed.
 */
package app.ui;

public interface MessageCloseCallback {
	public void onClosed();
}
