/*
 * Builds and drives a titled Swing panel for choosing the options of a new game: one check box per
 * subclass-defined option, three check boxes for setup variants, and combo boxes and a text field
 * for mode, viewing permission, turn timer, Bronstein timing and password. Subclasses supply the
 * option count, bit flags, labels and mode names through abstract hooks, which the constructor
 * reads while building the layout. Game state enters through applyOptions and leaves as bit masks
 * from getOptionBits and getSetupBits, plus the selected mode, timer, permission and password. The
 * setupAllowed flag, set by resetForSetup, decides whether the setup boxes and permission combo
 * can be enabled and whether applyOptions may change them.
 */
package app.ui;

import com.metaforge.olg.GameInfo;
import com.metaforge.olg.GameOptions;
import com.metaforge.olg.GameVariant;
import com.metaforge.olg.Sounds;
import com.metaforge.olg.SoundPlayer;
import com.metaforge.util.Messages;

import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

import javax.swing.BoxLayout;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.TitledBorder;

public abstract class GameOptionsPanel extends JPanel implements ItemListener {

    private static final long serialVersionUID = 1L;

    /**
     * Game option boxes occupy indexes 0 to getOptionCount()-1 and the three setup boxes follow
     * them; the setup box at offset k past getOptionCount() stands for VARIANT_FLAGS[k].
     */
    private final JCheckBox[] optionBoxes;
    private final JComboBox permissionCombo;
    private final JComboBox timerCombo;
    private final JComboBox bronsteinCombo;
    private final JComboBox modeCombo;
    private final JTextField passwordField;
    private final TitledBorder border;
    private final HashSet<JComponent> groupPanels;
    private final Font titleFont;
    private final Font optionFont;
    private final Font labelFont;
    private final JLabel modeLabel;
    private SoundPlayer soundPlayer;
    private final JLabel passwordLabel;
    private final JLabel timerLabel;
    private final JLabel viewableLabel;
    private final JLabel bronsteinLabel;
    /**
     * Controls that setControlsEnabled switches purely on its argument.
     */
    private final Set<JComponent> alwaysEnabled;
    /**
     * Controls that setControlsEnabled enables only when setupAllowed is also true.
     */
    private final Set<JComponent> conditionalControls;
    /**
     * False until resetForSetup(true); while false, applyOptions leaves the setup boxes and
     * permission combo untouched and setControlsEnabled keeps the conditional controls disabled.
     */
    private boolean setupAllowed;
    /**
     * Stays false until buildLayout returns, so setBackground skips the children for calls made
     * during construction, including any made by the JPanel superclass constructor before these
     * final fields are assigned.
     */
    private boolean built = false;

    /**
     * Indexes into permissionCombo; they must match the order in which populatePermissionChoices
     * adds its three items.
     */
    public static final int PERMISSION_YES = 0;
    public static final int PERMISSION_NO = 1;
    public static final int PERMISSION_ASK = 2;

    /**
     * Number of setup check boxes appended after the game option boxes; it must equal the length
     * of VARIANT_KEYS and VARIANT_FLAGS.
     */
    private static final int SETUP_FLAG_COUNT = 3;

    protected static final String[] TIMER_OPTIONS = { "15", "30", "45", "60", "90", "120", "180" };
    /**
     * Index into getTimerOptions(); with the default table it selects "45", and an override must
     * stay inside the array it pairs with, or setSelectedIndex throws during construction.
     */
    protected static final int DEFAULT_TIMER_INDEX = 2;

    /**
     * Parallel arrays for the setup boxes: entry k gives the tooltip message key (the enum
     * constant's name) and the bit that box sets in the setup mask, so offset 0 sets bit 2, offset
     * 1 bit 1 and offset 2 bit 4.
     */
    private static final GameVariant[] VARIANT_KEYS = { GameVariant.a, GameVariant.b, GameVariant.c };
    private static final int[] VARIANT_FLAGS = { 2, 1, 4 };

    /**
     * Overridable, but called while the superclass constructor runs, so an override must not
     * depend on subclass fields.
     */
    protected String[] getTimerOptions() {
        return TIMER_OPTIONS;
    }

    protected int getDefaultTimerIndex() {
        return DEFAULT_TIMER_INDEX;
    }

    public GameOptionsPanel(Font titleFont, Font optionFont) {
        this(titleFont, optionFont, optionFont);
    }

    /**
     * Creates every control, registers this panel as item listener on the four combo boxes, then
     * builds the layout; buildLayout calls getOptionCount and the other abstract hooks before any
     * subclass constructor body has run, so their overrides must work without subclass fields
     * being set.
     */
    public GameOptionsPanel(Font titleFont, Font optionFont, Font labelFont) {
        // Room for the subclass options plus the three setup boxes; five options give eight boxes.
        optionBoxes = new JCheckBox[getOptionCount() + SETUP_FLAG_COUNT];

        permissionCombo = new JComboBox();
        permissionCombo.addItemListener(this);

        timerCombo = new JComboBox();
        timerCombo.addItemListener(this);

        bronsteinCombo = new JComboBox();
        bronsteinCombo.addItemListener(this);

        modeCombo = new JComboBox();
        modeCombo.addItemListener(this);

        passwordField = new JTextField(10);

        border = new TitledBorder(Messages.get("OPTIONS"));
        border.setTitleFont(titleFont);

        this.titleFont = titleFont;
        this.optionFont = optionFont;
        this.labelFont = labelFont;

        alwaysEnabled = new HashSet();
        conditionalControls = new HashSet();

        modeLabel = new JLabel();
        bronsteinLabel = new JLabel();
        passwordLabel = new JLabel();
        timerLabel = new JLabel();
        viewableLabel = new JLabel();

        groupPanels = new HashSet();

        buildLayout();
        built = true;
    }

    /**
     * Must return the same value on every call, since the array size, every loop and the setup-box
     * offsets are all computed from it.
     */
    public abstract int getOptionCount();

    /**
     * getOptionBits ORs this mask in when the box is checked, and applyOptions checks the box when
     * any of its bits is set in the stored option flags.
     */
    protected abstract int getOptionFlag(int index);

    protected abstract String getOptionLabel(int index);

    protected abstract String getOptionTooltip(int index);

    /**
     * Mode combo entries in order; the selected position becomes the byte from getSelectedMode.
     * Null or an empty array leaves the combo with no items.
     */
    protected abstract String[] getModeNames();

    public void onChanged() {
    }

    public void setSoundPlayer(SoundPlayer soundPlayer) {
        this.soundPlayer = soundPlayer;
    }

    public void setControlsEnabled(boolean enabled) {
        for (Iterator i = alwaysEnabled.iterator(); i.hasNext();) {
            JComponent box = (JComponent) i.next();
            box.setEnabled(enabled);
        }
        // This loop runs after the first, so permissionCombo, which sits in both sets, ends up
        // enabled only when setup is also allowed.
        for (Iterator i = conditionalControls.iterator(); i.hasNext();) {
            JComponent cb = (JComponent) i.next();
            cb.setEnabled(enabled && setupAllowed);
        }
    }

    /**
     * Lays out the option grid above three rows of labelled controls; every control starts
     * disabled and every box unselected until setControlsEnabled or resetForSetup changes them.
     */
    protected void buildLayout() {
        JPanel optionPanel = new JPanel();
        // Two columns with enough rows for all boxes, rounding up: 5 options give 8 boxes and 4
        // rows, 4 options give 7 boxes and still 4 rows.
        optionPanel.setLayout(new GridLayout((getOptionCount() + SETUP_FLAG_COUNT + 1) / 2, 2, 0, 0));
        JPanel setupPanel = new JPanel();
        setupPanel.setLayout(new GridLayout(3, 1, 2, 5));
        BoxLayout box = new BoxLayout(this, BoxLayout.Y_AXIS);
        setBorder(border);
        setLayout(box);
        add(optionPanel);
        add(setupPanel);

        Insets zero = new Insets(0, 0, 0, 0);

        for (int i = 0; i < getOptionCount(); i++) {
            optionBoxes[i] = new JCheckBox(getOptionLabel(i));
            optionBoxes[i].setFont(optionFont);
            optionBoxes[i].setMargin(zero);
            alwaysEnabled.add(optionBoxes[i]);
            optionBoxes[i].setToolTipText(getOptionTooltip(i));
            optionBoxes[i].setEnabled(false);
            optionBoxes[i].addItemListener(this);
        }

        // Setup boxes take their label from the flag name of their bit and their tooltip from the
        // variant's message key; none is put in alwaysEnabled by this loop.
        for (int i = getOptionCount(); i < optionBoxes.length; i++) {
            int var = i - getOptionCount();
            optionBoxes[i] = new JCheckBox(GameInfo.getFlagName(VARIANT_FLAGS[var]));
            optionBoxes[i].setFont(optionFont);
            optionBoxes[i].setMargin(zero);
            optionBoxes[i].setToolTipText(Messages.get(VARIANT_KEYS[var].name()));
            optionBoxes[i].setEnabled(false);
            optionBoxes[i].addItemListener(this);
        }

        // Offset 0 (bit 2) is enabled together with the game options, while offsets 1 and 2 (bits
        // 1 and 4) are enabled only when setup is allowed.
        alwaysEnabled.add(optionBoxes[getOptionCount() + 0]);

        conditionalControls.add(optionBoxes[getOptionCount() + 2]);
        conditionalControls.add(optionBoxes[getOptionCount() + 1]);
        permissionCombo.setFont(optionFont);
        populatePermissionChoices();
        alwaysEnabled.add(permissionCombo);
        permissionCombo.setEnabled(false);
        conditionalControls.add(permissionCombo);

        timerCombo.setFont(optionFont);
        for (int i = 0; i < getTimerOptions().length; i++) {
            timerCombo.addItem(getTimerOptions()[i]);
        }
        timerCombo.setSelectedIndex(getDefaultTimerIndex());
        alwaysEnabled.add(timerCombo);
        timerCombo.setEnabled(false);

        modeCombo.setFont(optionFont);
        String[] modes = getModeNames();
        if (modes != null && modes.length > 0) {
            for (String m : modes) {
                modeCombo.addItem(m);
            }
        }
        modeCombo.setEnabled(false);
        alwaysEnabled.add(modeCombo);

        // Adding in array order fills the grid row by row, so the setup boxes follow the game
        // options; setSelected(false) fires no item event here because new boxes are already
        // unselected.
        for (int i = 0; i < optionBoxes.length; i++) {
            optionPanel.add(optionBoxes[i]);
            optionBoxes[i].setSelected(false);
        }
        JPanel panel1 = new JPanel(new FlowLayout(FlowLayout.LEFT, 2, 2));
        modeLabel.setText(Messages.get("MODE"));
        panel1.add(modeLabel);
        modeLabel.setFont(labelFont);
        panel1.add(modeCombo);

        viewableLabel.setText(Messages.get("VIEWABLE"));
        panel1.add(viewableLabel);
        viewableLabel.setFont(labelFont);
        panel1.add(permissionCombo);
        setupPanel.add(panel1);

        JPanel panel2 = new JPanel(new FlowLayout(FlowLayout.LEFT, 2, 2));
        timerLabel.setText(Messages.get("TURNTIMER"));
        panel2.add(timerLabel);
        timerLabel.setFont(labelFont);
        panel2.add(timerCombo);
        bronsteinLabel.setText(Messages.get("BRONSTEIN"));
        panel2.add(bronsteinLabel);
        bronsteinLabel.setFont(labelFont);
        // Three fixed Bronstein choices; only the first is localized.
        bronsteinCombo.addItem(Messages.get("NONE"));
        bronsteinCombo.addItem("50/12");
        bronsteinCombo.addItem("70/15");
        bronsteinCombo.setFont(optionFont);
        panel2.add(bronsteinCombo);
        setupPanel.add(panel2);

        alwaysEnabled.add(timerCombo);
        bronsteinCombo.setEnabled(false);

        JPanel panel3 = new JPanel(new FlowLayout(FlowLayout.LEFT, 2, 2));
        passwordLabel.setText(Messages.get("GAMEPASSWORD"));
        panel3.add(passwordLabel);
        passwordLabel.setFont(labelFont);
        panel3.add(passwordField);
        passwordField.setEnabled(false);
        alwaysEnabled.add(passwordField);
        setupPanel.add(panel3);

        // Kept so setBackground can recolor these containers along with the check boxes.
        groupPanels.add(setupPanel);
        groupPanels.add(panel3);
        groupPanels.add(panel2);
        groupPanels.add(panel1);
    }

    /**
     * Clearing first lets refreshLabels call this again with new text; the item order must match
     * PERMISSION_YES, PERMISSION_NO and PERMISSION_ASK.
     */
    protected void populatePermissionChoices() {
        permissionCombo.removeAllItems();
        permissionCombo.addItem(Messages.get("YES"));
        permissionCombo.addItem(Messages.get("NO"));
        permissionCombo.addItem(Messages.get("PERMISSION"));
    }

    /**
     * Rebuilds the mode list from getModeNames, as refreshLabels does after a message change; the
     * previous selection is not kept.
     */
    protected void populateModes() {
        modeCombo.removeAllItems();
        String[] modes = getModeNames();
        if (modes != null && modes.length > 0) {
            for (String s : modes) {
                modeCombo.addItem(s);
            }
        }
    }

    /**
     * Copies a GameOptions into the controls: mode index, one box per option flag and, only when
     * setup is allowed, the setup boxes and the permission choice. Each change fires item events,
     * so sounds and onOptionChanged can follow.
     */
    protected void applyOptions(GameOptions options) {
        // A stored mode index below -1 or past the last mode makes setSelectedIndex throw.
        this.modeCombo.setSelectedIndex(options.getModeIndex());
        int optionBits = options.getOptionFlags();
        int setupBits = options.getSetupFlags();
        for (int i = 0; i < getOptionCount(); i++) {
            optionBoxes[i].setSelected((getOptionFlag(i) & optionBits) > 0);
        }
        if (setupAllowed) {
            for (int i = getOptionCount(); i < optionBoxes.length; i++) {
                int var = i - getOptionCount();
                optionBoxes[i].setSelected((VARIANT_FLAGS[var] & setupBits) > 0);
            }
        }
        if (setupAllowed) {
            // Bit 8 is tested first, so a mask holding both 8 and 16 shows YES; setup bits 22
            // (2+4+16) give ASK, and 6 gives NO.
            if ((setupBits & 8) > 0) {
                permissionCombo.setSelectedIndex(PERMISSION_YES);
            } else if ((setupBits & 16) > 0) {
                permissionCombo.setSelectedIndex(PERMISSION_ASK);
            } else {
                permissionCombo.setSelectedIndex(PERMISSION_NO);
            }
        }
    }

    /**
     * Reapplies every localized text after a message change; the permission and mode combos are
     * refilled, which drops their current selections.
     */
    protected void refreshLabels() {
        for (int i = 0; i < getOptionCount(); i++) {
            optionBoxes[i].setText(getOptionLabel(i));
            optionBoxes[i].setToolTipText(getOptionTooltip(i));
        }
        for (int i = getOptionCount(); i < optionBoxes.length; i++) {
            int var = i - getOptionCount();
            optionBoxes[i].setText(GameInfo.getFlagName(VARIANT_FLAGS[var]));
            optionBoxes[i].setToolTipText(Messages.get(VARIANT_KEYS[var].name()));
        }
        populatePermissionChoices();
        populateModes();
        passwordLabel.setText(Messages.get("GAMEPASSWORD"));
        border.setTitle(Messages.get("OPTIONS"));
        viewableLabel.setText(Messages.get("VIEWABLE"));
        timerLabel.setText(Messages.get("TURNTIMER"));
        bronsteinLabel.setText(Messages.get("BRONSTEIN"));
        modeLabel.setText(Messages.get("MODE"));
    }

    /**
     * Puts the setup controls into their starting state: offset 0 checked, offsets 1 and 2 cleared
     * and enabled only if setup is allowed, permission set to YES and enabled the same way,
     * password emptied.
     */
    protected void resetForSetup(boolean setupAllowed) {
        optionBoxes[getOptionCount() + 0].setSelected(true);
        optionBoxes[getOptionCount() + 2].setSelected(false);
        optionBoxes[getOptionCount() + 1].setSelected(false);
        optionBoxes[getOptionCount() + 2].setEnabled(setupAllowed);
        optionBoxes[getOptionCount() + 1].setEnabled(setupAllowed);
        permissionCombo.setEnabled(setupAllowed);
        permissionCombo.setSelectedIndex(PERMISSION_YES);
        passwordField.setText("");
        // Stored last; setControlsEnabled and applyOptions read it later, while the enabling above
        // uses the argument directly.
        this.setupAllowed = setupAllowed;
    }

    protected void clearPassword() {
        passwordField.setText("");
    }

    /**
     * With nothing selected the index is -1, which stays -1 as a byte.
     */
    protected byte getSelectedMode() {
        return (byte) modeCombo.getSelectedIndex();
    }

    /**
     * Throws NullPointerException when the timer combo has no selection.
     */
    protected String getSelectedTimerText() {
        return timerCombo.getSelectedItem().toString();
    }

    /**
     * Position 0, 1 or 2 matching the PERMISSION constants, or -1 with no selection.
     */
    protected byte getSelectedPermission() {
        return (byte) permissionCombo.getSelectedIndex();
    }

    protected String getPassword() {
        return passwordField.getText();
    }

    protected void setFieldBackground(Color background) {
        passwordField.setBackground(background);
    }

    /**
     * ORs the flag of each checked option box; flags 1, 2 and 4 with the first and third boxes
     * checked give 5.
     */
    protected int getOptionBits() {
        int result = 0;
        for (int i = 0; i < getOptionCount(); i++) {
            result |= optionBoxes[i].isSelected() ? getOptionFlag(i) : 0;
        }
        return result;
    }

    /**
     * Builds the mask applyOptions reads back: setup box bits from VARIANT_FLAGS plus the
     * permission bit, whether or not setup is allowed. Offsets 0 and 2 checked with permission ASK
     * give 2|4|16 = 22; with NO or no selection the permission adds nothing.
     */
    protected int getSetupBits() {
        int bits = 0;
        for (int i = getOptionCount(); i < optionBoxes.length; i++) {
            int var = i - getOptionCount();
            bits |= optionBoxes[i].isSelected() ? VARIANT_FLAGS[var] : 0;
        }
        // viewable choice: bit 8 for yes, bit 16 for by permission, none for no
        switch (getSelectedPermission()) {
            case PERMISSION_YES:
                bits |= 8;
                break;
            case PERMISSION_ASK:
                bits |= 0x10;
                break;
        }
        return bits;
    }

    /**
     * Check-box changes play a click and then call onOptionChanged; combo-box changes only play
     * the selection sound. Both sounds need a player set through setSoundPlayer.
     */
    @Override
    public void itemStateChanged(ItemEvent e) {
        Object src = e.getSource();
        if (src instanceof JCheckBox) {
            if (soundPlayer != null) {
                soundPlayer.play(Sounds.CLICK);
            }
            onOptionChanged();
        } else if (src instanceof JComboBox) {
            if (soundPlayer != null) {
                soundPlayer.play(Sounds.SELECT);
            }
        }
    }

    /**
     * Empty hook run after every check-box item event; subclasses override it to react to option
     * edits.
     */
    protected void onOptionChanged() {
    }

    /**
     * Extends the colour to the check boxes and grouped panels; a null colour, or a call before
     * construction finishes, only sets the panel's own background.
     */
    @Override
    public void setBackground(Color background) {
        super.setBackground(background);
        if (!built || background == null) {
            return;
        }
        if (optionBoxes != null) {
            for (JCheckBox box : optionBoxes) {
                if (box != null) {
                    box.setBackground(background);
                }
            }
        }
        if (groupPanels != null) {
            for (JComponent panel : groupPanels) {
                if (panel != null) {
                    panel.setBackground(background);
                }
            }
        }
    }

}
