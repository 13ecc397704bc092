/*
 * Builds the game's menu bar from the current settings and turns menu choices into calls on the
 * game, its settings or its chat room. The constructor creates the button groups; buildMenus then
 * fills the menus array, indexed by MenuId ordinal, and gives each item a small listener class
 * that reads the item's state back through this bar's fields. Registering with Messages lets
 * changeLocale retitle every item later, and update reacts to lobby events from an Observable.
 * Subclasses can extend the FILE menu, startup and the results URL through the empty hooks.
 */
package app.ui;

import com.metaforge.olg.PageLink;
import com.metaforge.olg.SoundPack;
import com.metaforge.util.LocaleListener;
import com.metaforge.util.Messages;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Image;
import java.util.Collections;
import java.util.Comparator;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.List;
import java.util.Locale;
import java.util.Observable;
import java.util.Observer;

import javax.swing.ButtonGroup;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;

public class MainMenuBar extends JMenuBar implements LocaleListener, Observer {
    private static final long serialVersionUID = 1L;
    /**
     * Every listener reaches settings, chat room and media through this field.
     */
    protected final BaseGameApplet game;
    /**
     * One slot per MenuId, indexed by ordinal. It is filled in buildMenus and read by
     * setMenuEnabled, addMenuItem, changeLocale, the add override and MenuEnableTask.
     */
    protected JMenu[] menus;

    protected JMenu colorSchemeMenu;
    protected JMenu scalingMenu;
    protected JMenuItem copyItem;
    protected JMenu backgroundMenu;
    protected JMenu boardMenu;
    protected JMenu soundPackMenu;
    protected JMenuItem connectItem;
    protected JMenuItem disconnectItem;
    protected JMenuItem repliesItem;
    protected ResultsTable resultsView;
    protected JMenuItem offlineItem;
    protected JMenuItem exitItem;
    protected JMenuItem aboutItem;
    protected ButtonGroup backgroundGroup;
    protected ButtonGroup soundPackGroup;
    protected ButtonGroup boardGroup;
    protected ButtonGroup scalingGroup;
    protected ButtonGroup colorSchemeGroup;

    /**
     * Three slots, matched to ScalingMode ordinals by changeLocale and by ScalingListener.
     */
    protected JCheckBoxMenuItem[] scalingItems;

    protected JCheckBoxMenuItem soundItem;
    protected JCheckBoxMenuItem profanityItem;
    protected JCheckBoxMenuItem buzzItem;
    protected JCheckBoxMenuItem privateChatItem;
    protected JCheckBoxMenuItem[] languageItems;

    protected JCheckBoxMenuItem[] colorSchemeItems;
    /**
     * Slot 0 is "none", then built-in backgrounds, then user ones, so the array is one longer than
     * the two name lists together.
     */
    protected JCheckBoxMenuItem[] backgroundItems;
    /**
     * Built-in entries come first, then user ones. For user entries the menu slot differs from the
     * index sent to the game, which starts at 256.
     */
    protected JCheckBoxMenuItem[] boardItems;
    protected JCheckBoxMenuItem[] soundPackItems;
    protected JCheckBoxMenuItem legalMovesItem;
    protected JCheckBoxMenuItem rankItem;
    private final ButtonGroup languageGroup;

    /**
     * Kept parallel to LOCALE_NAMES and to the order of the Language enum. detectLanguage maps a
     * position here straight to Language.values(), and a saved language index selects both the
     * menu item and the locale.
     */
    protected static final Locale[] LOCALES = {Locale.ENGLISH, Locale.GERMAN, new Locale("nl", "NL"),
            new Locale("es", "ES"), Locale.FRENCH, new Locale("sv", "SE"), new Locale("ru"), new Locale("da")};
    protected static final String[] LOCALE_NAMES = {"ENGLISH", "GERMAN", "DUTCH", "SPANISH", "FRENCH", "SWEEDISH",
            "RUSSIAN", "DANISH"};

    /**
     * The button groups must exist before buildMenus adds items to them. onInit runs once every
     * menu is built, and registering with Messages comes last, so the bar only receives locale
     * changes after its fields are filled.
     */
    public MainMenuBar(BaseGameApplet game) {
        this.game = game;
        menus = new JMenu[MenuId.values().length];
        backgroundGroup = new ButtonGroup();
        scalingGroup = new ButtonGroup();
        boardGroup = new ButtonGroup();
        soundPackGroup = new ButtonGroup();
        languageGroup = new ButtonGroup();
        colorSchemeGroup = new ButtonGroup();

        buildMenus();
        onInit();
        Messages.addListener(this);
    }

    /**
     * Sets the global message locale from a LOCALES position without touching the menu items or
     * the saved settings.
     */
    public static void setLanguageIndex(int languageIndex) {
        Messages.setLocale(LOCALES[languageIndex]);
    }

    public static Language detectLanguage() {
        // Picks the supported language matching the default locale, English otherwise
        Language choice = Language.ENGLISH;
        Locale locale = Locale.getDefault();
        if (locale != null) {
            String localeLanguage = locale.getLanguage();
            for (int i = 0; i < LOCALES.length; i++) {
                // Only the language code is compared, so a default of fr_CA matches FRENCH. A
                // default of "sv" matches position 5 and yields Language.values()[5].
                if (localeLanguage.equals(LOCALES[i].getLanguage())) {
                    choice = Language.values()[i];
                    break;
                }
            }
        }
        return choice;
    }

    /**
     * Keeps HELP as the rightmost menu. Once the help menu exists, each later add removes it and
     * appends it again after the new menu.
     */
    @Override
    public JMenu add(JMenu menu) {
        super.add(menu);
        // The null checks cover calls made before the array or the help menu exist.
        if (menus != null && menus[MenuId.HELP.ordinal()] != null) {
            remove(menus[MenuId.HELP.ordinal()]);
            super.add(menus[MenuId.HELP.ordinal()]);
        }
        return menu;
    }

    /**
     * Swing components should only be changed on the event dispatch thread. Calls from any other
     * thread are therefore queued as a MenuEnableTask rather than applied at once.
     */
    public void setMenuEnabled(MenuId menuId, boolean enable) {
        int n = menuId.ordinal();
        if (SwingUtilities.isEventDispatchThread()) {
            menus[n].setEnabled(enable);
        } else {
            SwingUtilities.invokeLater(new MenuEnableTask(this, n, enable));
        }
    }

    /**
     * Returns the item so that callers can attach listeners in one expression, as buildMenus does
     * for the about item.
     */
    public JMenuItem addMenuItem(MenuId menuId, JMenuItem item) {
        menus[menuId.ordinal()].add(item);
        return item;
    }

    public JMenuItem removeMenuItem(MenuId menuId, JMenuItem item) {
        menus[menuId.ordinal()].remove(item);
        return item;
    }

    /**
     * Connect and disconnect are offered only while the game is not active, and only the one that
     * fits the current state. For example, connected and inactive enables disconnect and disables
     * connect. The offline item is switched off here and comes back only through update.
     */
    public void setConnected(boolean connected) {
        disconnectItem.setEnabled(!game.isActive() && connected);
        connectItem.setEnabled(!game.isActive() && !connected);
        copyItem.setEnabled(connected);
        offlineItem.setEnabled(false);
    }


    /**
     * Re-reads every label by its message key, including the names generated from ColorScheme
     * constants. It ends by rebuilding the web page menu, whose labels are translated keys too.
     */
    @Override
    public void changeLocale(Locale locale) {
        menus[MenuId.LANGUAGE.ordinal()].setText(Messages.translate("LANGUAGE"));
        menus[MenuId.FILE.ordinal()].setText(Messages.translate("SYSTEM"));
        menus[MenuId.WEBPAGES.ordinal()].setText(Messages.translate("WEBPAGES"));
        menus[MenuId.HELP.ordinal()].setText(Messages.translate("HELP"));
        menus[MenuId.GAME.ordinal()].setText(Messages.translate("GAME"));
        menus[MenuId.PREFS.ordinal()].setText(Messages.translate("PREFERENCES"));
        for (int i = 0; i < languageItems.length; i++) {
            languageItems[i].setText(Messages.translate(LOCALE_NAMES[i]));
        }
        offlineItem.setText(Messages.translate("OFFLINE_MESSAGE"));
        exitItem.setText(Messages.translate("EXIT"));

        disconnectItem.setText(Messages.translate("DISCONNECT"));
        connectItem.setText(Messages.translate("CONNECT"));
        copyItem.setText(Messages.translate("COPYTOCLIP"));
        soundItem.setText(Messages.translate("SOUND"));
        profanityItem.setText(Messages.translate("PROFANITY_FILTER"));
        buzzItem.setText(Messages.translate("BUZZ"));
        legalMovesItem.setText(Messages.translate("SHOW_LEGAL_MOVES"));
        rankItem.setText(Messages.translate("SHOW_PLAYER_RANK_IN_GAME_LIST"));
        privateChatItem.setText(Messages.translate("PRIVATE_CHAT_WINDOW"));
        backgroundMenu.setText(Messages.translate("BACKGROUND"));
        backgroundItems[0].setText(Messages.translate("NONE"));
        boardMenu.setText(Messages.translate("BOARD"));
        colorSchemeMenu.setText(Messages.translate("COLORSCHEME"));
        soundPackMenu.setText(Messages.translate("SOUND_PACKS"));
        // colorSchemeItems was filled in ColorScheme.values() order, so walking the values again
        // pairs each item with its own key.
        int k = 0;
        for (ColorScheme scheme : ColorScheme.values()) {
            colorSchemeItems[k++].setText(Messages.translate((scheme).name()));
        }

        scalingMenu.setText(Messages.translate("SCALING"));
        scalingItems[ScalingMode.OFF.ordinal()].setText(Messages.translate("OFF"));
        scalingItems[ScalingMode.REGULAR_QUALITY.ordinal()].setText(Messages.translate("REGULAR_QUALITY"));
        scalingItems[ScalingMode.HIGH_QUALITY.ordinal()].setText(Messages.translate("HIGH_QUALITY"));

        aboutItem.setText(Messages.translate("ABOUT"));
        String repliesText = Messages.translate("REPLY") + "/" + Messages.translate("RESULTS");
        repliesItem.setText(repliesText);
        updateWebPages();
    }

    /**
     * Hook run once at the end of the constructor, after every menu exists. It is empty here.
     */
    public void onInit() {
    }

    /**
     * Hook called while FILE is being built, between the offline item and the replies item, so an
     * override can insert its own FILE items at that point.
     */
    protected void addExtraItems() {
    }

    protected Image getIconImage() {
        return null;
    }

    /**
     * Base URL for the results search panel. It is read through a method reference, so an override
     * in a subclass is the one used; this version returns null.
     */
    protected String getResultsBaseUrl() {
        return null;
    }

    /**
     * Builds each menu and stores it in menus. The menus are attached to the bar in the loop at
     * the end; HELP may be attached earlier as well.
     */
    protected void buildMenus() {
        menus[MenuId.FILE.ordinal()] = new JMenu(Messages.translate("SYSTEM"));
        copyItem = menus[MenuId.FILE.ordinal()].add(new JMenuItem(Messages.translate("COPYTOCLIP")));
        copyItem.addActionListener(new CopyToClipListener(this));
        menus[MenuId.FILE.ordinal()].addSeparator();
        connectItem = menus[MenuId.FILE.ordinal()].add(new JMenuItem(Messages.translate("CONNECT")));
        connectItem.addActionListener(new ChatConnectListener(this));
        disconnectItem = menus[MenuId.FILE.ordinal()].add(new JMenuItem(Messages.translate("DISCONNECT")));
        disconnectItem.addActionListener(new LeaveListener(this));
        menus[MenuId.FILE.ordinal()].addSeparator();
        offlineItem = menus[MenuId.FILE.ordinal()].add(new JMenuItem(Messages.translate("OFFLINE_MESSAGE")));
        offlineItem.addActionListener(new OfflineMessageListener(this));
        menus[MenuId.FILE.ordinal()].addSeparator();
        addExtraItems();

        String repliesText = Messages.translate("REPLY") + "/" + Messages.translate("RESULTS");

        // The results window is built once and kept hidden. The replies item only shows it, and
        // that item stays disabled until update enables it.
        AppFrame resultsFrame = new AppFrame(repliesText);
        resultsView = new ResultsTable();
        // this::getResultsBaseUrl goes through dynamic dispatch, so a subclass override supplies
        // the URL.
        ResultsSearchPanel replyPanel = new ResultsSearchPanel(resultsView, this::getResultsBaseUrl);
        game.setThemeTarget(replyPanel);
        JScrollPane scrollPane = new JScrollPane(resultsView);
        Container container = resultsFrame.getContentPane();
        container.setLayout(new BorderLayout());
        container.add("North", replyPanel);
        container.add("Center", scrollPane);
        resultsFrame.pack();

        repliesItem = menus[MenuId.FILE.ordinal()].add(new JMenuItem(repliesText));
        repliesItem.addActionListener(new FrameShowListener(this, resultsFrame));
        repliesItem.setEnabled(false);
        menus[MenuId.FILE.ordinal()].addSeparator();

        exitItem = menus[MenuId.FILE.ordinal()].add(new JMenuItem(Messages.translate("EXIT")));
        exitItem.addActionListener(new ExitListener(this));
        exitItem.setEnabled(!game.isActive());

        // LANGUAGE MENU
        menus[MenuId.LANGUAGE.ordinal()] = new JMenu(Messages.translate("LANGUAGE"));
        languageItems = new JCheckBoxMenuItem[LOCALES.length];
        for (int i = 0; i < languageItems.length; i++) {
            languageItems[i] = new JCheckBoxMenuItem(Messages.translate(LOCALE_NAMES[i]));
            // Listeners are attached before the saved index is applied. The setState below
            // therefore fires LanguageListener, which sets the locale and writes the same index
            // back to the settings.
            addLanguageListener(i);
            menus[MenuId.LANGUAGE.ordinal()].add(languageItems[i]);
            languageGroup.add(languageItems[i]);
        }
        // The saved language index must lie within LOCALES, or this array access throws.
        languageItems[game.getSettings().getLanguageIndex()].setState(true);

        // WEBPAGES MENU
        menus[MenuId.WEBPAGES.ordinal()] = new JMenu(Messages.translate("WEBPAGES"));
        // Stays disabled until something calls setMenuEnabled; updateWebPages only fills it.
        menus[MenuId.WEBPAGES.ordinal()].setEnabled(false);

        // GAME MENU
        menus[MenuId.GAME.ordinal()] = new JMenu(Messages.translate("GAME"));

        scalingMenu = new JMenu(Messages.translate("SCALING"));
        scalingItems = new JCheckBoxMenuItem[3];
        scalingItems[0] = new JCheckBoxMenuItem(Messages.translate("OFF"));
        scalingItems[1] = new JCheckBoxMenuItem(Messages.translate("REGULAR_QUALITY"));
        scalingItems[2] = new JCheckBoxMenuItem(Messages.translate("HIGH_QUALITY"));
        // The saved mode is applied before any listener is attached, so no ScalingListener fires
        // at startup. A null mode, or an ordinal beyond the three items, leaves no item selected.
        ScalingMode scalingMode = game.getSettings().getGraphicsQuality();
        if (scalingMode != null) {
            int i = scalingMode.ordinal();
            if (i < scalingItems.length) {
                scalingItems[i].setSelected(true);
            }
        }
        for (int i = 0; i < scalingItems.length; i++) {
            scalingMenu.add(scalingItems[i]);
            scalingGroup.add(scalingItems[i]);
            addScalingListener(i);
        }

        menus[MenuId.GAME.ordinal()].add(scalingMenu);

        legalMovesItem = new JCheckBoxMenuItem(Messages.translate("SHOW_LEGAL_MOVES"));
        // The state is set before the listener is attached, so startup does not call back into the
        // game. Each PREFS check box below follows the same order.
        legalMovesItem.setState(game.getSettings().isShowLegalMoves());
        legalMovesItem.addItemListener(new LegalMovesToggleListener(this));
        menus[MenuId.GAME.ordinal()].add(legalMovesItem);

        buildBackgroundMenu();
        buildBoardMenu();

        // PREFS MENU
        menus[MenuId.PREFS.ordinal()] = new JMenu(Messages.translate("PREFERENCES"));
        soundItem = new JCheckBoxMenuItem(Messages.translate("SOUND"));
        soundItem.setState(game.getSettings().isSoundEnabled());
        soundItem.addItemListener(new SoundToggleListener(this));
        profanityItem = new JCheckBoxMenuItem(Messages.translate("PROFANITY_FILTER"));
        profanityItem.setState(game.isProfanityFilterEnabled());
        profanityItem.addItemListener(new ProfanityFilterListener(this));
        buzzItem = new JCheckBoxMenuItem(Messages.translate("BUZZ"));
        buzzItem.setState(game.getSettings().isBuzzEnabled());
        buzzItem.addItemListener(new BuzzListener(this));
        privateChatItem = new JCheckBoxMenuItem(Messages.translate("PRIVATE_CHAT_WINDOW"));
        privateChatItem.setState(game.getSettings().isPrivateWindowsEnabled());
        privateChatItem.addItemListener(new PrivateChatListener(this));
        rankItem = new JCheckBoxMenuItem(Messages.translate("SHOW_PLAYER_RANK_IN_GAME_LIST"));
        rankItem.setState(game.getSettings().isShowNames());
        rankItem.addItemListener(new RankListener(this));

        colorSchemeMenu = new JMenu(Messages.translate("COLORSCHEME"));

        colorSchemeItems = new JCheckBoxMenuItem[ColorScheme.values().length];
        int k = 0;
        for (ColorScheme colorScheme : ColorScheme.values()) {
            colorSchemeItems[k++] = new JCheckBoxMenuItem(Messages.translate(colorScheme.name()));
        }
        // The current scheme is checked and disabled, both before any listener exists, so the game
        // is not called at startup. From then on ColorSchemeListener disables whichever scheme
        // becomes selected.
        colorSchemeItems[game.getSettings().getColorSchemeIndex()].setState(true);
        colorSchemeItems[game.getSettings().getColorSchemeIndex()].setEnabled(false);

        for (int i = 0; i < colorSchemeItems.length; i++) {
            addColorSchemeListener(i);
            colorSchemeGroup.add(colorSchemeItems[i]);
            colorSchemeMenu.add(colorSchemeItems[i]);
        }

        menus[MenuId.PREFS.ordinal()].add(colorSchemeMenu);
        menus[MenuId.PREFS.ordinal()].add(soundItem);
        menus[MenuId.PREFS.ordinal()].add(profanityItem);
        menus[MenuId.PREFS.ordinal()].add(buzzItem);
        menus[MenuId.PREFS.ordinal()].add(privateChatItem);
        menus[MenuId.PREFS.ordinal()].add(rankItem);
        // Comes after the other PREFS items because buildSoundPackMenu adds its own submenu to
        // PREFS, and only when at least one pack exists.
        buildSoundPackMenu();

        // HELP MENU
        menus[MenuId.HELP.ordinal()] = new JMenu(Messages.translate("HELP"));
        // If setHelpMenu throws, the help menu is attached through the overridden add instead.
        try {
            setHelpMenu(menus[MenuId.HELP.ordinal()]);
        } catch (Throwable ex) {
            add(menus[MenuId.HELP.ordinal()]);
        }
        menus[MenuId.HELP.ordinal()].setEnabled(true);
        aboutItem = addMenuItem(MenuId.HELP, new JMenuItem(Messages.translate("ABOUT")));
        aboutItem.addActionListener(new AboutListener(this));

        // ADD
        for (int i = 0; i <= MenuId.HELP.ordinal(); i++) {
            add(menus[i]);
        }
    }

    /**
     * Clears and refills the WEBPAGES menu from PageLink. Keys are sorted by link index so that
     * inserting each item at that index fills positions in ascending order. A single map from item
     * to link is shared by every item's WebPageListener, which finds the link by event source.
     */
    public void updateWebPages() {
        menus[MenuId.WEBPAGES.ordinal()].removeAll();
        Hashtable itemPages = new Hashtable();
        List<String> keys = Collections.list(PageLink.keys());
        keys.sort(Comparator.comparingInt(key -> PageLink.find(key).getIndex()));
        for (Enumeration ke = Collections.enumeration(keys); ke.hasMoreElements(); ) {
            String key = (String) ke.nextElement();
            JMenuItem pageItem = new JMenuItem(Messages.translate(key));
            PageLink pageLink = PageLink.find(key);
            // A key with no link gets no menu item.
            if (pageLink != null) {
                itemPages.put(pageItem, pageLink);
                pageItem.addActionListener(new WebPageListener(this, itemPages));
                menus[MenuId.WEBPAGES.ordinal()].insert(pageItem, pageLink.getIndex());
            }
        }
    }

    private void addColorSchemeListener(int i) {
        colorSchemeItems[i].addItemListener(new ColorSchemeListener(this, i));
    }

    private void addLanguageListener(int i) {
        languageItems[i].addItemListener(new LanguageListener(this, i));
    }

    /**
     * i is the menu slot and n is the index sent to the game. They differ only for user packs, as
     * in addBoardListener.
     */
    private void addSoundPackListener(int i, int n) {
        soundPackItems[i].addItemListener(new SoundPackListener(this, n, i));
    }

    private void addBoardListener(int i, int n) {
        boardItems[i].addItemListener(new BoardListener(this, n, i));
    }

    private void addBackgroundListener(int i, int n) {
        // Registers on slot i + 1 because slot 0 is "none". A call with -1 therefore wires "none"
        // to send background -1.
        backgroundItems[i + 1].addItemListener(new BackgroundListener(this, n, i));
    }

    private void addScalingListener(int i) {
        scalingItems[i].addItemListener(new ScalingListener(this, i));
    }

    /**
     * Builds the sound pack submenu: built-in packs, an optional separator, then user packs.
     */
    private void buildSoundPackMenu() {
        soundPackMenu = new JMenu(Messages.translate("SOUND_PACKS"));
        SoundPack[] soundPacks = MediaLoader.getOrCreateInstance().getSoundPacks(false);
        SoundPack[] userSoundPacks = MediaLoader.getOrCreateInstance().getSoundPacks(true);
        // One array holds built-in packs followed by user packs, so the user pack at position
        // index sits at slot soundPacks.length + index.
        soundPackItems = new JCheckBoxMenuItem[soundPacks.length + userSoundPacks.length];
        int index = 0;
        for (SoundPack h : soundPacks) {
            soundPackItems[index] = new JCheckBoxMenuItem(h.getName());
            soundPackMenu.add(soundPackItems[index]);
            soundPackGroup.add(soundPackItems[index]);
            addSoundPackListener(index, index);
            index++;
        }
        if (userSoundPacks.length > 0) {
            soundPackMenu.addSeparator();
        }
        // user-supplied entries are numbered from 256 on
        index = 0;
        for (SoundPack h : userSoundPacks) {
            int m = soundPacks.length + index;
            soundPackItems[m] = new JCheckBoxMenuItem(h.getName());
            soundPackMenu.add(soundPackItems[m]);
            soundPackGroup.add(soundPackItems[m]);
            addSoundPackListener(m, 256 + index);
            index++;
        }
        // Maps the saved raw index back to a slot. With 3 built-in packs, a saved 257 becomes 1 +
        // 3 = 4, the second user pack. A value past the end falls back to slot 0.
        int selected = game.getSettings().getSoundPackIndex();
        if (selected >= 256) {
            selected = (selected - 256) + soundPacks.length;
        }
        if (selected >= soundPackItems.length) {
            selected = 0;
        }
        // Listeners are already attached, so this initial selection fires SoundPackListener and
        // sends the saved pack to the game.
        if (soundPackItems.length > 0) {
            soundPackItems[selected].setState(true);
            menus[MenuId.PREFS.ordinal()].add(soundPackMenu);
        }
    }

    /**
     * Builds the board submenu with the same layout as the sound packs. User boards are sent to
     * the game as 256 onward.
     */
    private void buildBoardMenu() {
        boardMenu = new JMenu(Messages.translate("BOARD"));

        String[] boardNames = MediaLoader.getOrCreateInstance().getBoardNames(false);
        String[] userBoardNames = MediaLoader.getOrCreateInstance().getBoardNames(true);

        boardItems = new JCheckBoxMenuItem[boardNames.length + userBoardNames.length];
        int index = 0;
        for (String boardName : boardNames) {
            boardItems[index] = new JCheckBoxMenuItem(boardName);
            boardMenu.add(boardItems[index]);
            boardGroup.add(boardItems[index]);
            addBoardListener(index, index);
            index++;
        }
        if (userBoardNames.length > 0) {
            boardMenu.addSeparator();
        }

        int m = 0;
        index = 0;
        for (String boardName : userBoardNames) {
            m = boardNames.length + index;
            boardItems[m] = new JCheckBoxMenuItem(boardName);
            boardMenu.add(boardItems[m]);
            boardGroup.add(boardItems[m]);
            addBoardListener(m, 256 + index);
            index++;
        }
        // The saved index is mapped back to a slot as for sound packs, and at least one board must
        // exist. The setState below fires the attached BoardListener.
        int selected = game.getSettings().getBoardIndex();
        if (selected >= 256) {
            selected = (selected - 256) + boardNames.length;
        }
        if (selected >= boardItems.length) {
            selected = 0;
        }
        boardItems[selected].setState(true);

        menus[MenuId.GAME.ordinal()].add(boardMenu);
    }

    /**
     * Builds the background submenu with a leading "none" item, so each entry sits one slot after
     * its position among built-in and user backgrounds.
     */
    private void buildBackgroundMenu() {

        backgroundMenu = new JMenu(Messages.translate("BACKGROUND"));
        int index = 1;

        String[] backgroundNames = MediaLoader.getOrCreateInstance().getBackgroundNames(false);
        String[] userBackgroundNames = MediaLoader.getOrCreateInstance().getBackgroundNames(true);

        backgroundItems = new JCheckBoxMenuItem[backgroundNames.length + 1 + userBackgroundNames.length];
        backgroundItems[0] = new JCheckBoxMenuItem(Messages.translate("NONE"));
        backgroundMenu.add(backgroundItems[0]);
        backgroundGroup.add(backgroundItems[0]);
        addBackgroundListener(-1, -1);

        for (String backgroundName : backgroundNames) {
            backgroundItems[index] = new JCheckBoxMenuItem(backgroundName);
            backgroundMenu.add(backgroundItems[index]);
            backgroundGroup.add(backgroundItems[index]);
            addBackgroundListener(index - 1, index - 1);
            index++;
        }
        if (userBackgroundNames.length > 0) {
            backgroundMenu.addSeparator();
        }
        int m = 0;
        // index restarts at 1 so that user slot backgroundNames.length + index follows the last
        // built-in slot. The game receives 256 + index - 1, which starts at 256.
        index = 1;
        for (String backgroundName : userBackgroundNames) {
            m = backgroundNames.length + index;
            backgroundItems[m] = new JCheckBoxMenuItem(backgroundName);
            backgroundMenu.add(backgroundItems[m]);
            backgroundGroup.add(backgroundItems[m]);
            addBackgroundListener(m - 1, 256 + index - 1);
            index++;
        }
        // With 2 built-in backgrounds, a saved 256 maps to 0 + 2 = 2 and selects slot 3, the first
        // user background. A saved -1 selects slot 0, "none".
        int selected = game.getSettings().getBackgroundIndex();
        if (selected >= 256) {
            selected = (selected - 256) + backgroundNames.length;
        }
        // item 0 is "none", so the selected background sits one slot further
        if (selected + 1 >= backgroundItems.length) {
            selected = 0;
        }
        backgroundItems[selected + 1].setState(true);

        menus[MenuId.GAME.ordinal()].add(backgroundMenu);
    }

    /**
     * Only lobby events of type 45 are handled. Their Boolean data enables or disables the replies
     * item, and the offline item that setConnected switched off is turned back on.
     */
    @Override
    public void update(Observable src, Object evt) {
        if (evt instanceof LobbyEvent) {
            LobbyEvent event = (LobbyEvent) evt;
            switch (event.getType()) {
                case 45: {
                    Boolean enable = (Boolean) event.getData();
                    repliesItem.setEnabled(enable.booleanValue());
                    offlineItem.setEnabled(true);
                    break;
                }
            }
        }
    }

}
