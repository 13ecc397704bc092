/*
 * Asks the user to accept or refuse a draw proposal, using ConfirmDialog for the two buttons and
 * the countdown. The row and column stored at construction are passed back to the AbstractSender
 * by onAccept or onCancel. Unlike the break dialog, this class has no setter for the position.
 */
package app.ui;

import com.metaforge.util.Messages;

import java.awt.Font;
import java.awt.Frame;
import java.awt.Image;

public class DrawProposalDialog extends ConfirmDialog {

	private static final long serialVersionUID5 = 1L;

	private final AbstractSender iParent;
	private int iRow;
	private int iColumn;

	/**
	 * Passed to ConfirmDialog as draw_face, so the buttons react to mouse clicks.
	 */
	private static final boolean DRAW_ENABLED = true;

	@Deprecated
	public DrawProposalDialog(Frame parent, String caption, boolean modal, AbstractSender sender, Font font) {
		this(parent, caption, modal, sender, font, null);
	}

	@Deprecated
	public DrawProposalDialog(Frame parent, String caption, boolean modal, AbstractSender sender, Font font, Image[] button_images) {
		// On this path row and column stay -1, and no method here can change them.
		this(parent, caption, modal, sender, -1, -1, font, button_images);
	}
	
	public DrawProposalDialog(Frame parent, String caption, boolean modal, AbstractSender sender, int row, int column, Font font, Image button_images[]) {
		super(parent, caption, modal, DRAW_ENABLED, font, button_images);
		iParent = sender;
		iRow = row;
		iColumn = column;
	}

	public DrawProposalDialog(Frame parent, String caption, boolean modal, AbstractSender sender, int row, int column) {
		this(parent, caption, modal, sender, row, column, null, null);
	}

	public void showDrawProposal(String title) {
		super.startTimer(title, Messages.get("PROPOSES_DRAW"));
	}

	public void onAccept() {
		iParent.acceptDraw(iRow, iColumn);
	}

	public void onCancel() {
		iParent.rejectDraw(iRow, iColumn);
	}

}
