/*
 * Asks the user to accept or refuse a break request for one board position, using ConfirmDialog
 * for the two buttons and the countdown. The row and column come from the constructor or from
 * setPosition, and onAccept or onCancel hands them back to the AbstractSender. The position must
 * therefore be set before the request is answered.
 */
package app.ui;

import com.metaforge.util.Messages;

import java.awt.Font;
import java.awt.Frame;
import java.awt.Image;

public class BreakRequestDialog extends ConfirmDialog {

	private static final long serialVersionUID4 = 1L;

	private final AbstractSender iParent;
	private int iRow;
	private int iColumn;

	/**
	 * Passed to ConfirmDialog as draw_face, so the buttons react to mouse clicks rather than to
	 * action events.
	 */
	private static final boolean DRAW_ENABLED = true;

	@Deprecated
	public BreakRequestDialog(Frame parent, String caption, boolean modal, AbstractSender sender, Font font) {
		this(parent, caption, modal,sender, font, null);
	}

	@Deprecated
	public BreakRequestDialog(Frame parent, String caption, boolean modal, AbstractSender sender, Font font, Image[] button_images) {
		// These constructors start with row and column at -1 until setPosition changes them.
		this(parent, caption, modal, sender, -1, -1, font, button_images);
	}
	
	public BreakRequestDialog(Frame parent, String caption, boolean modal, AbstractSender sender, int row, int column, Font font, Image button_images[]) {
		super(parent, caption, modal, DRAW_ENABLED, font, button_images);
		iParent = sender;
		iRow = row;
		iColumn = column;
	}

	public BreakRequestDialog(Frame parent, String caption, boolean modal, AbstractSender sender, int row, int column) {
		this(parent, caption, modal, sender, row, column, null, null);
	}
	
	public void setPosition(int row, int column) {
		iRow = row;
		iColumn = column;
	}

	public void showBreakRequest(String title, int minutes) {
		// With minutes 10 the message is a space, the localized request text, then " (10" and the
		// localized minutes text with no space between, then ")".
		super.startTimer(title, " " + Messages.get("REQUESTS_A_BREAK") + " (" + Integer.toString(minutes) + Messages.get("MINUTES") + ")");
	}

	public void onAccept() {
		iParent.acceptBreak(iRow, iColumn);
	}

	public void onCancel() {
		iParent.rejectBreak(iRow, iColumn);
	}

}
