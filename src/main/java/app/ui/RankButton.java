/*
 * A numbered button beside one rank field. Clicking it makes that field the owning PollApplet's
 * selected rank and moves the red highlight there from the previous selection. Clicking the button
 * of an empty field changes nothing.
 */
package app.ui;

import java.awt.Button;
import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class RankButton extends Button implements ActionListener {

	private static final long serialVersionUID = 1L;

	int rankIndex;

	final PollApplet owner;

	public RankButton(PollApplet frame, String label, int index) {
		super(label);
		owner = frame;
		rankIndex = index;
	}

	public void actionPerformed(ActionEvent event) {
		if (owner.rankFields[rankIndex].getText() != null
				&& owner.rankFields[rankIndex].getText().length() > 0) {
			if (owner.self.getSelectedRank() >= 0)
				owner.rankFields[owner.self.getSelectedRank()].setForeground(Color.black);
			owner.rankFields[rankIndex].setForeground(Color.red);
			owner.self.setSelectedRank(rankIndex);
		}
	}

}
