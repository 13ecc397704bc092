/*
 * Shows a small window of captioned values, one row per entry in labelNames, stacked in a
 * single-column grid. setValue fills a row by its zero-based index, and index 0 also sets the
 * window title. Showing the frame packs it first so it fits the current text.
 */
package app.ui;

import java.awt.GridLayout;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JFrame;
import javax.swing.JLabel;

class AdminFrame extends JFrame
{
    private static final long serialVersionUID = 1L;

    private final String[] labelNames = { "Name:", "Country:", "Using SA:", "Sys:", "IP Address:",
            "MAC Address:" };

    final int labelCount = this.labelNames.length;
    final PlayerList owner;

    private JLabel[] valueLabels;

    AdminFrame(PlayerList owner)
    {
        super("Admin");
        this.owner = owner;
        setLayout(new GridLayout(this.labelCount, 1, 1, 1));

        this.valueLabels = new JLabel[this.labelCount];

        for (int i = 0; i < this.valueLabels.length; i++)
        {
            final BoxPanel box = new BoxPanel(BoxLayout.X_AXIS, 2, 0);
            box.add(new JLabel(this.labelNames[i]));
            box.add(this.valueLabels[i] = new JLabel());
            add(box);
        }

    }

    void setValue(final int index, final String value)
    {
        if (index == 0)
        {
            setTitle("Admin - " + value);
        }

        // Index must be 0 to labelCount - 1. A null value shows as an empty label.
        this.valueLabels[index].setText(value == null ? "" : value);
    }

    /**
     * Packing on each show resizes the frame to text set since it was last visible.
     */
    @Override
    public void setVisible(boolean b)
    {
        if (b)
        {
            pack();
        }

        super.setVisible(b);
    }
}
