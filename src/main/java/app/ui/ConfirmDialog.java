/*
 * Builds a two-button accept/reject dialog on top of TimerDialog. Either button press goes to the
 * inherited finish, with true for accept and false for anything else. The draw_face flag decides
 * whether the buttons are wired to mouse clicks or to action events, never both, so only one of
 * the two handlers can fire. The buttons are plain JButtons, or ImageButtons that share one image
 * set, and the overridden setFont keeps their font in step with the dialog's.
 */
package app.ui;

import com.metaforge.util.Messages;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Image;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.JButton;
import javax.swing.JPanel;

public class ConfirmDialog extends TimerDialog implements ActionListener,
		MouseListener, Runnable {

	protected final JButton acceptButton;

	protected final JButton rejectButton;

	private static final long serialVersionUID3 = 1L;

	public ConfirmDialog(Frame parent, String caption, boolean modal, boolean draw_face) {
		this(parent, caption, modal, draw_face, null);
	}

	public ConfirmDialog(Frame parent, String caption, boolean modal, boolean draw_face, Font font) {
		this(parent, caption, modal, draw_face, font, null);
	}

	public ConfirmDialog(Frame parent, String caption, boolean modal, boolean draw_face, Font font, Image[] button_images) {
		super(parent, caption, modal);
		String acceptText = Messages.get("ACCEPT");
		String rejectText = Messages.get("REJECT");
		if (null == button_images) {
			acceptButton = new JButton(acceptText);
			rejectButton = new JButton(rejectText);
		}
		else {
			acceptButton = new ImageButton(button_images, acceptText);
			rejectButton = new ImageButton(button_images, rejectText);
		}
		JPanel buttonPanel = new JPanel();
		buttonPanel.setLayout(new FlowLayout(FlowLayout.CENTER, 15, 15));
		buttonPanel.add(acceptButton);
		buttonPanel.add(rejectButton);
		// With draw_face true only mouseClicked reacts. Keyboard activation of a button produces
		// action events, which nobody listens to in that mode, so it does not finish the dialog.
		if (draw_face) {
			acceptButton.addMouseListener(this);
			rejectButton.addMouseListener(this);
		}
		else {
			acceptButton.addActionListener(this);
			rejectButton.addActionListener(this);
		}
		add(BorderLayout.SOUTH, buttonPanel);
		// A null font keeps the inherited font. Otherwise the overridden setFont below runs, so
		// the font also reaches both buttons, which already exist at this point.
		if (null != font) {
			setFont(font);
		}
	}

	public void setFont(Font font) {
		super.setFont(font);
		acceptButton.setFont(font);
		rejectButton.setFont(font);
	}

	public void setVisible(boolean show) {
		super.setVisible(show);
		// Focus starts on the reject button each time the dialog is shown.
		if (show) rejectButton.requestFocus();
	}

	public void actionPerformed(ActionEvent e) {
		// Any source other than acceptButton counts as a rejection.
		boolean accept = (e.getSource() == acceptButton);
		finish(accept);
	}

	public void mousePressed(MouseEvent e) {
	}

	public void mouseReleased(MouseEvent e) {
	}

	public void mouseExited(MouseEvent e) {
	}

	public void mouseEntered(MouseEvent e) {
	}

	// this is the event which should terminate the dialog when mouse input is enabled, e.g. DRAW_FACE is true
	public void mouseClicked(MouseEvent e) {
		boolean accept = (e.getSource() == acceptButton);
		finish(accept);
	}

}
