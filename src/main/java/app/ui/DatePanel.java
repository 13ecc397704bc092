package app.ui;

import java.awt.FlowLayout;

import javax.swing.JComboBox;
import javax.swing.JPanel;

/**
 * A titled search section holding a month, day and year choice.
 */
class DatePanel extends JPanel {
	private static final long serialVersionUID = 1L;

	DatePanel(ResultsSearchPanel owner, String title, JComboBox month, JComboBox day, JComboBox year) {
		super(new FlowLayout(FlowLayout.LEFT, 4, 0));
		setBorder(ResultsSearchPanel.createSectionBorder(title));
		setBackground(owner.accentColor);
		owner.accentPanels.add(this);
		add(month);
		add(day);
		add(year);
	}
}
