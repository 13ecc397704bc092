package app.ui;

import java.awt.Font;

/**
 * Game options of the board game client: the mode choice and no options of its own.
 */
public class BoardOptionsPanel extends GameOptionsPanel {

    private static final long serialVersionUID = 1L;

    public BoardOptionsPanel(Font titleFont, Font optionFont) {
        super(titleFont, optionFont);
    }

    @Override
    public int getOptionCount() {
        return 0;
    }

    @Override
    protected int getOptionFlag(int index) {
        return 0;
    }

    @Override
    protected String getOptionLabel(int index) {
        return null;
    }

    @Override
    protected String getOptionTooltip(int index) {
        return null;
    }

    @Override
    protected String[] getModeNames() {
        return ResultsSearchPanel.modeLabels;
    }
}
