package app.ui;

import java.awt.Component;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JPanel;
import javax.swing.border.EmptyBorder;

/**
 * A panel laying its children out along one axis with a gap between them and an empty border around them.
 */
public class BoxPanel extends JPanel {
    private final int axis;
    private final int gap;

    public BoxPanel(int axis, int gap, int border) {
        this.axis = axis;
        this.gap = gap;
        setLayout(new BoxLayout(this, axis));
        setBorder(new EmptyBorder(border, border, border, border));
    }

    @Override
    protected void addImpl(Component comp, Object constraints, int index) {
        if (gap > 0 && getComponentCount() > 0) {
            super.addImpl(axis == BoxLayout.X_AXIS || axis == BoxLayout.LINE_AXIS
                    ? Box.createHorizontalStrut(gap) : Box.createVerticalStrut(gap), null, -1);
        }
        super.addImpl(comp, constraints, index);
    }
}
