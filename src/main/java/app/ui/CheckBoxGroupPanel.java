/*
 * Titled section of check boxes stacked in a single column and tinted with the owning search
 * panel's accent colour.
 */
package app.ui;

import java.awt.GridLayout;

import javax.swing.JCheckBox;
import javax.swing.JPanel;

/**
 * A titled search section listing check boxes one under another.
 */
class CheckBoxGroupPanel extends JPanel {
	private static final long serialVersionUID = 1L;

	CheckBoxGroupPanel(ResultsSearchPanel owner, String title, JCheckBox[] boxes) {
		super(new GridLayout(0, 1));
		setBorder(ResultsSearchPanel.createSectionBorder(title));
		setBackground(owner.accentColor);
		// Joins the owner's list of accent panels.
		owner.accentPanels.add(this);
		for (JCheckBox box : boxes) {
			// Transparent boxes let the panel's accent background show behind them.
			box.setOpaque(false);
			add(box);
		}
	}
}
