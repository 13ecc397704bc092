/*
 * Shows online players as ListEntry rows, each holding a PlayerRecord with display text and a
 * color. addPlayer formats the text and picks a color from the admin flag and level, then
 * applyStat and applyHighlight adjust it. Later updates by name (setStat, setHighlight,
 * updateFromLine, removePlayer) find rows by comparing record names. Mouse handlers store the
 * clicked name in selectedName, which the popup action classes read through their owner. Each
 * right-click adds or removes the level-gated popup items based on the local user's own record.
 * Every sort changes one SortSettings object and reorders the model with the comparator built over
 * it.
 */
package app.ui;

import com.metaforge.olg.PlayerRecord;
import com.metaforge.olg.SortKey;
import com.metaforge.olg.SortSettings;
import com.metaforge.util.Messages;
import com.metaforge.util.StringUtil;

import java.awt.Color;
import java.awt.Image;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.util.Arrays;
import java.util.StringTokenizer;

import javax.swing.DefaultListModel;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JList;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;

/**
 * Swing list of online players. Each entry holds the player's record; the popup, double-click and
 * hover handlers take the name from it.
 */
public class PlayerList extends JList<ListEntry<PlayerRecord>> implements ActionListener, MouseListener, MouseMotionListener, SelectionListener
{
    private static final long serialVersionUID = 1L;

    /**
     * Backing model for every row. getEntry and getPlayerCount read it, and sorting writes the
     * reordered entries back into it in place.
     */
    private DefaultListModel<ListEntry<PlayerRecord>> listModel;
    /**
     * Built on the first qualifying hover in mouseMoved, so it is null until then. It is hidden on
     * every press and on mouse exit, and disposed by clearPlayers.
     */
    private AdminFrame adminFrame;
    private final JPopupMenu popupMenu;
    
    /**
     * Package-private because IgnoreItemListener reads its checked state.
     */
    final JCheckBoxMenuItem ignoreItem;
    private final JMenuItem buzzItem;
    /**
     * Package-private so the popup action classes reach the client through their owner.
     */
    final ClientSession client;

    /**
     * Key of the last sort, null before the first one. Sorting again with the same key reverses
     * the direction.
     */
    private SortKey sortMode;
    /**
     * Passed to sortComparator at construction. The sort methods change only this object and then
     * sort with that comparator.
     */
    private SortSettings sortModel;
    /**
     * Zero-based stat column set by onItemSelected, or -1 for none. At -1, formatEntry shows no
     * rank prefix and no count.
     */
    private byte statIndex = -1;

    /**
     * Name of the row last right-clicked or double-clicked. Popup actions read it when their item
     * fires, not when the menu opened.
     */
    String selectedName;
    /**
     * Compared by reference, so mouseMoved rebuilds the hover info only when the pointer reaches a
     * different record.
     */
    private PlayerRecord lastHovered;

    /**
     * tazeItem and aliasSniffItem form the group shown to users at HIGH_LEVEL or above.
     */
    private final JMenuItem tazeItem;

    private final JMenuItem aliasSniffItem;

    /**
     * muzzleItem through unBlockPlayItem form the group shown to users at MIN_LEVEL or above.
     */
    private final JMenuItem muzzleItem;

    private final JMenuItem unMuzzleItem;

    private final JMenuItem blockPlayItem;

    private final JMenuItem unBlockPlayItem;

    private JMenuItem privateChatItem;
    
    /**
     * Colors are compared with ==, and each alias such as ALERT_COLOR_ALT is the same object as
     * its base color. So dimming or brightening a red or green row leaves its color unchanged,
     * while plain, magenta and blue rows switch to gray, light magenta and navy.
     */
    private static final Color DEFAULT_COLOR = new Color(40, 40, 40);
    private static final Color ALERT_COLOR = Color.red;
    private static final Color ALERT_COLOR_ALT = PlayerList.ALERT_COLOR;
    private static final Color GREEN_COLOR = new Color(75, 150, 75);
    private static final Color GREEN_COLOR_ALT = PlayerList.GREEN_COLOR;
    private static final Color MEDIUM_COLOR = PlayerList.GREEN_COLOR;
    private static final Color MEDIUM_COLOR_ALT = PlayerList.GREEN_COLOR_ALT;
    private static final Color MAGENTA_COLOR = new Color(187, 0, 145);
    private static final Color MAGENTA_COLOR_ALT = new Color(180, 128, 180);
    private static final Color PLAIN_COLOR = PlayerList.DEFAULT_COLOR;
    private static final Color GRAY_COLOR = Color.gray;
    private static final Color BLUE_COLOR = new Color(100, 100, 200);
    private static final Color NAVY_COLOR = new Color(30, 30, 60);
    
    /**
     * addPlayer colors rows by these thresholds, and mousePressed shows the two item groups at
     * MIN_LEVEL and HIGH_LEVEL.
     */
    private static final int MAX_LEVEL = 3;
    private static final int HIGH_LEVEL = 2;
    private static final int MIN_LEVEL = 1;
    
    /**
     * Each flag is true while its item group and the separator before it are in popupMenu, so each
     * group is added once and removed once.
     */
    private boolean levelOneItemsAdded;
    private boolean levelItemsAdded;
    private EntryComparator<PlayerRecord> sortComparator;

    public PlayerList(final ClientSession client)
    {
        super();

        this.listModel = new DefaultListModel<ListEntry<PlayerRecord>>();

        setSelectionModel(new EntrySelectionModel());
        setModel(this.listModel);
        // Several ranges can be selected, but the popup and double-click act on the row under the
        // pointer, not on the selection.
        setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
        setCellRenderer(new EntryRenderer());

        this.client = client;

        setForeground(DEFAULT_COLOR);
        
        
        this.sortModel = new SortSettings();
        this.sortComparator = new EntryComparator<PlayerRecord>(sortModel);
        // PlayerSelectionListener.valueChanged is empty, so selection changes have no effect here.
        addListSelectionListener(new PlayerSelectionListener(this));
        addMouseListener(this);

        /*
         * Popup menu for right clicking on entries
         */
        popupMenu = new JPopupMenu();
        // Items with empty text get their labels from mousePressed on each right-click.
        privateChatItem = new JMenuItem("");
        privateChatItem.addActionListener(new PrivateChatAction(this));
        ignoreItem = new JCheckBoxMenuItem("", false);
        ignoreItem.addItemListener(new IgnoreItemListener(this));
        buzzItem = new JMenuItem("");
        buzzItem.addActionListener(new BuzzAction(this));
        // The level-gated items below are built now but are added to the menu only by
        // mousePressed.
        tazeItem = new JMenuItem("Taze!");
        tazeItem.addActionListener(new TazeAction(this));
        levelItemsAdded = false;
        aliasSniffItem = new JMenuItem("Alias Sniff");
        aliasSniffItem.addActionListener(new AliasSniffAction(this));
        muzzleItem = new JMenuItem("Muzzle");
        muzzleItem.addActionListener(new MuzzleAction(this));
        unMuzzleItem = new JMenuItem("Un-Muzzle");
        unMuzzleItem.addActionListener(new UnMuzzleAction(this));
        blockPlayItem = new JMenuItem("Block Play");
        blockPlayItem.addActionListener(new BlockPlayAction(this));
        unBlockPlayItem = new JMenuItem("Un-Block Play");
        unBlockPlayItem.addActionListener(new UnblockPlayAction(this));
        levelOneItemsAdded = false;
        JMenuItem item;
        // Profile, feedback and homepage stay in the menu for every user, with text from Messages.
        item = new JMenuItem(Messages.get("PROFILE"));
        item.addActionListener(new ProfileAction(this));
        popupMenu.add(item);
        item = new JMenuItem(Messages.get("FEEDBACK"));
        item.addActionListener(new FeedbackAction(this));
        popupMenu.add(item);
        item = new JMenuItem(Messages.get("HOMEPAGE"));
        item.addActionListener(new HomepageAction(this));
        popupMenu.add(item);
        popupMenu.add(ignoreItem);
        popupMenu.add(buzzItem);
        popupMenu.add(privateChatItem); 
        add(popupMenu);

        // Motion events drive the hover message and the admin frame in mouseMoved.
        addMouseMotionListener(this);
    }

    /**
     * Removes every row, then hides and disposes the admin frame if one was built.
     */
    public void clearPlayers()
    {
        this.listModel.removeAllElements();

        if (adminFrame != null)
        {
            adminFrame.setVisible(false);
            adminFrame.dispose();
        }
    }

    /**
     * Scans from the last row and removes only the first match found, the highest-index row with
     * that name. Returns false when no row matches.
     */
    public boolean removePlayer(final String name)
    {
        boolean result = false;
        for (int i = this.listModel.getSize() - 1; i >= 0; i--)
        {
            final ListEntry<PlayerRecord> entry = getEntry(i);

            if (StringUtil.isEqual(entry.getValue().getName(), name))
            {
                this.listModel.remove(i);
                result = true;
                break;
            }
        }

        return result;
    }

    /**
     * Scans from the last row to the first without stopping, so with duplicate names the
     * lowest-index match wins. Returns null when none match.
     */
    final ListEntry<PlayerRecord> findEntry(final String name)
    {
        ListEntry<PlayerRecord> result = null;

        for (int i = getPlayerCount() - 1; i >= 0; i--)
        {
            final ListEntry<PlayerRecord> entry = getEntry(i);

            if (StringUtil.isEqual(entry.getValue().getName(), name))
            {
                result = entry;
            }
        }

        return result;
    }

    /**
     * Sets the record's stat only when its current on/off state differs from l > 0, then recolors
     * the row: dimmed if the record now has a stat, brightened otherwise. A null entry, an unknown
     * name or an unchanged state returns false. Example: for a plain row whose record has no stat,
     * l = 5 calls setStat(5) and the row turns GRAY.
     */
    final boolean applyStat(final ListEntry<PlayerRecord> entry, final String name,
            final short l, PlayerRecord record)
    {
        boolean result = false;

        if (entry != null)
        {
            final boolean b = l > 0;

            // setStat and SetStatTask pass no record, so it is looked up by name here. addPlayer
            // passes its own record.
            if (record == null)
            {
                record = PlayerRecord.lookup(name);
            }
            if (record != null && record.hasStat() != b)
            {
                record.setStat(l);

                if (record.hasStat())
                {
                    entry.setColor(toDimColor(entry.getColor()));
                }
                else
                {
                    entry.setColor(toBrightColor(entry.getColor()));
                }

                repaint();
                result = true;
            }
        }

        return result;
    }

    /**
     * Off the event dispatch thread the update is queued as a SetStatTask, so it has not happened
     * yet when this returns. Either way, rows change only on that thread.
     */
    public void setStat(final String playerName, final short statValue)
    {
        // Update directly when already on the event dispatch thread
        if (SwingUtilities.isEventDispatchThread())
        {
            applyStat(findEntry(playerName), playerName, statValue, null);
        }
        else
        {
            SwingUtilities.invokeLater(new SetStatTask(this, playerName, statValue));
        }
    }

    /**
     * Admin rows become BLUE or MAGENTA. Other rows change only when their color is plain, gray,
     * blue or navy, so level-colored red and green rows ignore highlighting. Returns true and
     * repaints only when a color was set.
     */
    private boolean applyHighlight(final ListEntry<PlayerRecord> entry, final boolean b)
    {
        boolean result = false;

        // Rows with null text are skipped entirely.
        if (entry != null && entry.getText() != null)
        {
            final PlayerRecord r = entry.getValue();

            if (r != null && r.isAdmin())
            {
                // Magenta for admins
                entry.setColor(b ? BLUE_COLOR : MAGENTA_COLOR);
                result = true;
            }
            else if ((entry.getColor() == PLAIN_COLOR) || (entry.getColor() == GRAY_COLOR)
                    || (entry.getColor() == BLUE_COLOR) || (entry.getColor() == NAVY_COLOR))
            {
                entry.setColor(b ? BLUE_COLOR : PLAIN_COLOR);
                result = true;
            }

            if (result)
            {
                repaint();
            }
        }

        return result;
    }

    /**
     * Does nothing when no row has that name.
     */
    public void setHighlight(final String name, final boolean b)
    {
        applyHighlight(findEntry(name), b);
    }

    /**
     * Needs at least two whitespace-separated tokens, otherwise StringTokenizer throws
     * NoSuchElementException; further tokens are ignored. For example, "bob away later" sets bob's
     * status part to "away". Only the highest-index matching row is updated.
     */
    public void updateFromLine(final String s)
    {
        final StringTokenizer st = new StringTokenizer(s);
        final String userName = st.nextToken();
        final String restOfIt = st.nextToken();

        for (int i = getPlayerCount() - 1; i >= 0; i--)
        {
            final ListEntry<PlayerRecord> entry = getEntry(i);

            if (StringUtil.isEqual(entry.getValue().getName(), userName))
            {
                entry.setText(formatEntry(entry.getValue(), restOfIt));
                repaint();
                break;
            }
        }
    }

    /**
     * Rebuilds every row's text from its record, so a status given earlier through updateFromLine
     * is replaced by getStatusText.
     */
    private void refreshAll()
    {
        for (int i = getPlayerCount() - 1; i >= 0; i--)
        {
            final ListEntry<PlayerRecord> entry = getEntry(i);

            entry.setText(formatEntry(entry.getValue()));

        }

        repaint();
    }

    private String formatEntry(final PlayerRecord record)
    {
        return formatEntry(record, null);
    }

    /**
     * Example with statIndex 1, game count 12, rating 3 and name "bob": "#3 bob (12)". With a
     * count of 0 the text is "#3 bob " and no status follows, because the rank prefix was shown.
     * With no stat selected or a negative count it is "bob " plus restOfIt, or plus the record's
     * status when restOfIt is null.
     */
    private String formatEntry(final PlayerRecord record, final String restOfIt)
    {
        boolean levelShown = false;
        String result = "";
        int stat = -1;
        
        if (statIndex >= 0)
        {
            stat = record.getGameCount(statIndex);
            short spot = record.getRating(statIndex);

            if (stat >= 0)
            {
                result += "#" + spot + " ";
                levelShown = true;
            }
        }

        result += record.getName() + " ";

        // Append the selected stat's value
        if (stat > 0)
        {
            result += "(" + stat + ")";
        }

        if (!levelShown)
        {
            result += (restOfIt != null) ? restOfIt : record.getStatusText();
        }

        return result;
    }

    public void addPlayer(final PlayerRecord result)
    {
        // The flag image is keyed by the lowercased country code, so getCountryCode must not be
        // null here.
        final String icode = (result.getCountryCode()).toLowerCase();
        

        Image rawImage = FlagIcons.getInstance().getIcon(icode).getImage();

        final ListEntry<PlayerRecord> entry = new ListEntry<PlayerRecord>(rawImage, formatEntry(result),
                result);

        entry.setFont(result.getFont());
        
        // Order matters: admin beats level. Then level 3 and up is red, levels 2 and 1 are green
        // (MEDIUM_COLOR is GREEN_COLOR), and anything lower is plain.
        if (result.isAdmin())
        {
            // Magenta for admins
            entry.setColor(MAGENTA_COLOR);
        }
        else if (result.getLevel() >= MAX_LEVEL)
        {
            entry.setColor(ALERT_COLOR);
        }
        else if (result.getLevel() == HIGH_LEVEL)
        {
            entry.setColor(MEDIUM_COLOR);
        } 
        else if (result.getLevel() == MIN_LEVEL)
        {
            entry.setColor(GREEN_COLOR);
        }
        else
        {
            entry.setColor(PLAIN_COLOR);
        }

        // The row is added before applyStat and applyHighlight so that any repaint they trigger
        // shows it.
        this.listModel.addElement(entry);

        // Both calls run; repaint here only if neither changed the entry
        if (!(applyStat(entry, result.getName(), result.getStat(), result)
                | applyHighlight(entry, result.isHighlighted())))
        {
            repaint();
        }
    }

    /**
     * Every press first hides the admin frame. Only middle or right presses on a row open the
     * popup; the index check guards against locationToIndex returning -1 on an empty list.
     */
    @Override
    public void mousePressed(final MouseEvent e)
    {
        hideAdminFrame();
        
        final int modifiers = e.getModifiers();
        final int index = locationToIndex(e.getPoint());

        if (((modifiers & InputEvent.BUTTON2_MASK) > 0 || (modifiers & InputEvent.BUTTON3_MASK) > 0)
                && index >= 0 && index < getPlayerCount())
        {
            final ListEntry<PlayerRecord> entry = getEntry(index);
            final String text = entry.getText();

            // Only rows whose text has a space after the first character open the menu.
            // formatEntry always appends one after the name.
            final int n = text.indexOf(' ');

            if (n > 0)
            {
                selectedName = entry.getValue().getName();

                ignoreItem.setText(Messages.get("IGNORE") + " " + selectedName);
                // setState fires the item listener when the checked state actually changes, so
                // IgnoreItemListener then calls addIgnored or removeIgnored to match isIgnored.
                ignoreItem.setState(client.isIgnored(selectedName));
                buzzItem.setText(Messages.get("BUZZ") + " " + selectedName);
                privateChatItem.setText(Messages.get("PRIVATE_CHAT"));
                // When the user's own record is not found, the gated groups stay as the previous
                // right-click left them.
                PlayerRecord self = PlayerRecord.lookup(client.getUserName());
                if (self != null) {
                    // Each group goes in after a new separator, and removal takes the component
                    // just before the group's first item, so that separator must stay directly in
                    // front of it. Example: a level 2 user gets both groups, a level 1 user only
                    // the muzzle group, and level 0 neither.
                    if (self.getLevel() >= HIGH_LEVEL && !levelItemsAdded)
                    {
                        popupMenu.addSeparator();
                        popupMenu.add(tazeItem);
                        popupMenu.add(aliasSniffItem);
                        levelItemsAdded = true;
                    }
                    else if (self.getLevel() < HIGH_LEVEL && levelItemsAdded)
                    {
                        popupMenu.remove(popupMenu.getComponentIndex(tazeItem) - 1);
                        popupMenu.remove(tazeItem);
                        popupMenu.remove(aliasSniffItem);
                        levelItemsAdded = false;
                    }
                    if (self.getLevel() >= MIN_LEVEL && !levelOneItemsAdded)
                    {
                        popupMenu.addSeparator();
                        popupMenu.add(muzzleItem);
                        popupMenu.add(unMuzzleItem);
                        popupMenu.add(blockPlayItem);
                        popupMenu.add(unBlockPlayItem);
                        levelOneItemsAdded = true;
                    }
                    else if (self.getLevel() < MIN_LEVEL && levelOneItemsAdded)
                    {
                        popupMenu.remove(popupMenu.getComponentIndex(muzzleItem) - 1);
                        popupMenu.remove(muzzleItem);
                        popupMenu.remove(unMuzzleItem);
                        popupMenu.remove(blockPlayItem);
                        popupMenu.remove(unBlockPlayItem);
                        levelOneItemsAdded = false;
                    }
                }
                
                // Shown at the press point in the list's own coordinates.
                popupMenu.show(this, e.getX(), e.getY());
            }
        }
    }
    private void hideAdminFrame()
    {
        if (adminFrame != null) {
            adminFrame.setVisible(false);
        }
    }

    /**
     * null counts as PLAIN_COLOR, and colors outside the mapping come back unchanged. Branch order
     * matters for aliases: GREEN_COLOR matches the MEDIUM_COLOR branch first, whose result is the
     * same object.
     */
    private static Color toDimColor(Color color)
    {
        if (color == null)
        {
            color = PLAIN_COLOR;
        }
        
        Color result = color;

        if (color == PLAIN_COLOR)
        {
            result = GRAY_COLOR;
        }
        else if (color == ALERT_COLOR)
        {
            result = ALERT_COLOR_ALT;
        }
        else if (color == MEDIUM_COLOR)
        {
            result = MEDIUM_COLOR_ALT;
        }
        else if (color == GREEN_COLOR)
        {
            result = GREEN_COLOR_ALT;
        }
        else if (color == MAGENTA_COLOR)
        {
            result = MAGENTA_COLOR_ALT;
        }
        else if (color == BLUE_COLOR)
        {
            result = NAVY_COLOR;
        }

        return result;
    }

    /**
     * Reverses toDimColor: GRAY to PLAIN, light magenta to MAGENTA, NAVY to BLUE. Red and green
     * map to themselves.
     */
    private static Color toBrightColor(Color color)
    {
        if (color == null)
        {
            color = PLAIN_COLOR;
        }

        Color result = color;

        if (color == GRAY_COLOR)
        {
            result = PLAIN_COLOR;
        }
        else if (color == ALERT_COLOR_ALT)
        {
            result = ALERT_COLOR;
        }
        else if (color == MEDIUM_COLOR_ALT)
        {
            result = MEDIUM_COLOR;
        }
        else if (color == GREEN_COLOR_ALT)
        {
            result = GREEN_COLOR;
        }
        else if (color == MAGENTA_COLOR_ALT)
        {
            result = MAGENTA_COLOR;
        }
        else if (color == NAVY_COLOR)
        {
            result = BLUE_COLOR;
        }

        return result;
    }

    /**
     * The empty handlers here and below are required by MouseListener and MouseMotionListener.
     */
    @Override
    public void mouseReleased(MouseEvent e)
    {

    }

    @Override
    public void mouseExited(MouseEvent e)
    {
        hideAdminFrame();
    }

    @Override
    public void mouseEntered(MouseEvent e)
    {

    }

    /**
     * A double-click opens the profile of the row under the pointer, with the same bounds and
     * space checks as mousePressed. It also overwrites selectedName.
     */
    @Override
    public void mouseClicked(MouseEvent e)
    {
        if (e.getClickCount() == 2)
        {
            final int index = locationToIndex(e.getPoint());

            if (index >= 0 && index < getPlayerCount())
            {
                final ListEntry<PlayerRecord> entry = getEntry(index);
                final String text = entry.getText();

                final int n = text.indexOf(' ');

                if (n > 0)
                {
                    this.selectedName = entry.getValue().getName();

                    if (!StringUtil.isEmpty(this.selectedName))
                    {
                        client.openProfile(this.selectedName);

                    }
                }
            }
        }
    }

    @Override
    public void mouseDragged(MouseEvent e)
    {

    }

    @Override
    public void mouseMoved(MouseEvent e)
    {
        final int index = locationToIndex(e.getPoint());

        if (index >= 0 && index < getPlayerCount())
        {
            final ListEntry<PlayerRecord> entry = getEntry(index);
            final String text = entry.getText();
            // Rows without '(' do nothing on hover.
            final int n = text.indexOf('(');

            // Text has a '(' at index 1 or later when formatEntry appended a positive stat count,
            // or when the status text contains one.
            if (n >= 1)
            {
                final PlayerRecord r = entry.getValue();

                // Hovering the same record again sends nothing. After a press hides the admin
                // frame, it reappears only when the pointer moves to another record.
                if (r != null && (lastHovered == null || lastHovered != r))
                {
                     final StringBuilder sb = new StringBuilder();
                     sb.append(r.getName());
                     
                     PlayerRecord self = PlayerRecord.lookup(client
                        .getUserName());
                     // The admin frame needs both a level of at least MIN_LEVEL and
                     // client.isAdminMode(). The info message below is sent regardless.
                     if (self != null && self.getLevel() >= MIN_LEVEL)
                     {
                         if (adminFrame == null)
                         {
                                 adminFrame = new AdminFrame(this);
                         }

                         final boolean admin = client.isAdminMode();
                         
                         if (admin) 
                         {
                         // Rows 0 to 5 follow AdminFrame's caption order, and row 0 also sets its
                         // title. The level tested below was already required above, so all six
                         // rows are filled.
                         int row = 0;
                         adminFrame.setValue(row++, r.getName());
                         adminFrame.setValue(row++, r.getCountryCode());
                         adminFrame.setValue(row++, r.isUsingSa()
                                 ? Messages.get("YES")
                                 : Messages.get("NO"));
                         adminFrame.setValue(row++, r.getSystemInfo());
                         
                         if (self.getLevel() >= MIN_LEVEL)
                         {
                                 adminFrame.setValue(row++, r.getIpAddress());
                                 adminFrame.setValue(row++, r.getMacAddress());
                         }
                         // Placed at the list's location plus the pointer offset.
                         adminFrame.setLocation(this.getLocation().x + e.getX(), this.getLocation().y + e.getY());
                         adminFrame.setVisible(true);
                         }
                     }
                     // The message is the name followed by whatever appendInfo adds.
                     r.appendInfo(sb);

                    client.setServerMessage(sb.toString());
                    lastHovered = r;
                }
            }
        }
    }

    /**
     * Takes the name from an action command of the form "name (...)". For "bob (12)", '(' is at 4,
     * so the name is the text before index 3, which drops the space. Commands with '(' at index 0
     * or 1, or with none, are ignored.
     */
    @Override
    public void actionPerformed(ActionEvent evt)
    {
        final String name = evt.getActionCommand();

        if (name != null && name.indexOf('(') > 1)
        {
            final String userName = name.substring(0, name.indexOf('(') - 1);

            client.openProfile(userName);
        }
    }

    public int getPlayerCount()
    {

        return this.listModel.getSize();
    }

    private ListEntry<PlayerRecord> getEntry(int index)
    {

        return this.listModel.get(index);
    }


    /**
     * Sorts by the selected stat. With keepDirection true the current direction is kept. With it
     * false, a repeat stat sort reverses the order.
     */
    public void sortByStat(boolean keepDirection)
    {
        // statIndex is copied in on every stat sort so the comparator uses the current column.
        sortModel.setStatIndex(statIndex);
        sortModel.setKey(SortKey.STAT);

        // onItemSelected passes true, so choosing a new stat never flips the order.
        if (!keepDirection && sortMode == SortKey.STAT)
        {
            sortModel.reverse();
        }

        sortMode = SortKey.STAT;

        sortEntries(sortComparator);
    }

    public void sortByStat()
    {
        sortByStat(false);
    }

    /**
     * After a different key, the first call keeps whatever direction sortModel already has, and a
     * repeat RANK call reverses it. The name, level and status sorts follow the same pattern.
     */
    public void sortByRank()
    {
        sortModel.setKey(SortKey.RANK);

        if (sortMode == SortKey.RANK)
        {
            sortModel.reverse();
        }

        sortMode = SortKey.RANK;

        sortEntries(sortComparator);
    }

    public void sortByName()
    {
        sortModel.setKey(SortKey.NAME);

        if (sortMode == SortKey.NAME)
        {
            sortModel.reverse();
        }

        sortMode = SortKey.NAME;

        sortEntries(sortComparator);
    }

    public void sortByLevel()
    {
        sortModel.setKey(SortKey.LEVEL);

        if (sortMode == SortKey.LEVEL)
        {
            sortModel.reverse();
        }
        sortMode = SortKey.LEVEL;

        sortEntries(sortComparator);
    }

    public void sortByStatus()
    {
        sortModel.setKey(SortKey.STATUS);

        if (sortMode == SortKey.STATUS)
        {
            sortModel.reverse();
        }

        sortMode = SortKey.STATUS;

        sortEntries(sortComparator);
    }

    /**
     * Copies the model into an array and sorts it; Arrays.sort on objects is stable, so equal rows
     * keep their relative order. The sorted rows are then written back position by position, so
     * the row count never changes.
     */
    private void sortEntries(EntryComparator<PlayerRecord> comparator)
    {

        final Object[] oldEntries = this.listModel.toArray();

        final ListEntry<PlayerRecord>[] entries = new ListEntry[oldEntries.length];

        System.arraycopy(oldEntries, 0, entries, 0, oldEntries.length);

        Arrays.sort(entries, comparator);

        for (int i = 0; i < entries.length; i++)
        {
            this.listModel.setElementAt(entries[i], i);
        }
    }

    /**
     * Item i selects stat column i - 1, so item 0 clears the stat to -1. Text is rebuilt before
     * sorting so rows show the new column, and the sort keeps its current direction.
     */
    @Override
    public void onItemSelected(byte i)
    {
        this.statIndex = (byte) (i - 1);

        refreshAll();
        sortByStat(true);
    }
}
