package app.ui;

import com.metaforge.olg.SoundPack;
import com.metaforge.olg.SoundPackReader;
import com.metaforge.util.Messages;
import com.metaforge.util.Pair;
import com.metaforge.util.StringUtil;

import java.applet.Applet;
import java.applet.AudioClip;
import java.awt.Dimension;
import java.awt.Image;
import java.awt.MediaTracker;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.util.ArrayList;

import javax.swing.SwingUtilities;

/**
 * A thread which loads images from files and adds them to a tracker. Also
 * creates images by splitting other larger images.
 */
public class MediaLoader extends Thread {
    /** Extension for GIF images */
    protected static final String gifExtension = ".gif";
    /** Extension for Jpeg images */
    protected static final String jpgExtension = ".jpg";
    /** Default image extension. */
    protected static final String defaultImageExtension = gifExtension;
    /** Subdirectory where media is stored. */
    protected static final String mediaDir = "media/";
    /** Subdirectory where graphics are stored. */
    protected static final String graphicsDir = mediaDir + "graphics/";
    /** Path to the button stack image. */
    private static final String buttonStackPath =
        graphicsDir + "buttonstack" + jpgExtension;
    /** Path to the small button stack image. */
    private static final String buttonStackSmPath =
        graphicsDir + "buttonstacksm" + jpgExtension;
    /** Path to the small flags images. */
    private static final String smallFlagsPath =
        graphicsDir + "allsmallflags" + gifExtension;
    /** Rotating image path */
    private static final String rotatorPath = graphicsDir + "rotator" + gifExtension;
    /** Toolbar background image prefix. */
    private static final String toolbarPrefix = graphicsDir + "toolbar";
    /** Game toolbar background prefix. */
    private static final String gameToolbarPrefix = graphicsDir + "gametoolbar";
    /** Command toolbar background prefix. */
    private static final String cmdToolbarPrefix = graphicsDir + "cmdtoolbar";
    /** The close icon path. */
    private static final String closeIconPath =
        graphicsDir + "closeicon" + jpgExtension;
    /** The maximize icon path. */
    private static final String maximizePath = graphicsDir + "maximize" + gifExtension;
    /** Path to the config icon. */
    private static final String configPath = graphicsDir + "config" + gifExtension;
    /** Emoticons path */
    private static final String emoticonPath = graphicsDir + "emot" + gifExtension;

    /** Subdirectory where board images are stored */
    protected static final String boardsDir = graphicsDir + "boards/";
    /** File name of the text file with board images. */
    private static final String boardGuideName = "boardguide.mdat";
    /** Path to the text file with board images. */
    private static final String boardGuidePath = boardsDir + boardGuideName;
    /** User custom boards directory. */
    private static final String userBoardsDir = "user/" + mediaDir + "boards/";
    /** Directory that stores background images */
    protected static final String backgroundsDir = graphicsDir + "backgrounds/";
    /** Filename of the background image guide. */
    private static final String backgroundGuideName = "bkgguide.mdat";
    /** Backgound guide path. */
    private static final String backgroundGuidePath =
        backgroundsDir + backgroundGuideName;
    /** User custom backgrounds directory. */
    private static final String userBackgroundsDir = "user/" + mediaDir + "backgrounds/";
    /** Directory that stores sounds */
    protected static final String soundsDir = mediaDir + "sounds/";
    /** Default extension for sounds. */
    protected static String soundExtension = ".au";
    /** Sound pack guide filename. */
    private static final String soundPacksPath = soundsDir + "soundpacks.mdat";
    /** Directory for user sounds. */
    private static final String userSoundsDir = "user/" + soundsDir;
    protected final static int zeroId = 0;
    protected final static int oneId = 1;
    /** Rows and cols in small flags image. */
    private static int[] flagGridSize = {7, 10};
    /** Used to load image via a <code>MediaTracker</code>. */
    protected MediaTracker tracker;
    /** Applet */
    protected AppletHost host = null;
    /** Rotator image. */
    protected Image rotatorImage;
    /** Close icon image. */
    private Image closeIconImage;
    /** Config image. */
    private Image configImage;
    /** Maximize button image. */
    private Image maximizeImage;
    /** Bundled button stack images. */
    private Image[] buttonStackImages;
    /** Bundled small button stack images. */
    private Image[] buttonStackSmImages;
    /** Toolbar background images. */
    private Image[] toolbarImages;
    /** Game toolbar background images. */
    private Image[] gameToolbarImages;
    /** Command toolbar background images. */
    private Image[] cmdToolbarImages;
    /** Emoticon images */
    private Image[] emoticonImages;
    /** Bundled and user sound packs */
    protected final ArrayList<SoundPack> bundledSoundPacks;
    protected final ArrayList<SoundPack> userSoundPacks;
    /** Progress dialog for the media loading progress bar. */
    ProgressDialog progressDialog;
    /** List of bundled backgrounds. First is the name, second is the image. */
    private final ArrayList<Pair<String, Image>> bundledBackgrounds;
    /** List of user backgrounds. First is the name, second is the image. */
    private final ArrayList<Pair<String, Image>> userBackgrounds;
    /** List of bundled boards. First is the name, second is the image. */
    private final ArrayList<Pair<String, Image>> bundledBoards;
    /** List of user boards. First is the name, second is the image. */
    private final ArrayList<Pair<String, Image>> userBoards;
    /** MediaLoader instance. */
    private static MediaLoader instance;
    /** After a successful load, the total number of ids used in the tracker. */
    private int trackerIdCount;
    /** Loaded audio, or null. */
    private AudioClip[] audioClips;
    /** Emoticon string aliases. */
    private static final String[][] emoticonAliases = {{":)", ":-)"}, {":(", ":-("},
                                                      {";)", ";-)"},
                                                      {":D", ":d", ":-D", ":-d"},
                                                      {":x", ":X", ":-x", ":-X"},
                                                      {":p", ":P", ":-p", ":-P"},
                                                      {":o", ":-o", ":O", ":-O"},
                                                      {"x(", "x-(", "X-(", "X("},
                                                      {":((", ":-(("},
                                                      {":))", ":-))"}, {":B"}, {"=;"}
    };

    /**
     * Gets the relative directory for all sounds.
     */
    public static String getSoundsDir() {
        return soundsDir;
    }

    /**
     * Sets the MediaLoader instance.
     * @param loader MediaLoader instance.
     */
    protected static void setInstance(final MediaLoader loader) {
        // Replaces any existing instance outright; the previous loader is neither stopped nor
        // cleared here.
        instance = loader;
    }

    /**
     * Clears the MediaLoader instance.
     */
    protected static void clearInstance() {
        instance = null;
    }

    /**
     * Gets the MediaLoader instance that loads all the bundled media.
     * @param host      Applet instance.
     * @return          The media loader.
     */
    public static MediaLoader getInstance(final AppletHost host) throws MediaLoadException {
        // use singleton pattern to create only one
        if (instance == null) {
            // The first call loads all media for this host during construction. A
            // MediaLoadException skips the assignment and leaves instance null, so a later call
            // can try again.
            instance = new MediaLoader(host);
        } else {
            // An instance made by getOrCreateInstance has no host yet, so the first host given
            // here gets media loaded. Once a host is set, any other host passed in later is
            // ignored.
            if (instance.host == null) {
                // use the new host
                instance.loadMedia(host);
            }
        }
        return instance;
    }

    /**
     * Returns the singleton MediaLoader or creates it.
     * @return  The MediaLoader.
     */
    public static MediaLoader getOrCreateInstance() {
        // Gives a loader with no host and no media; media is loaded only when getInstance supplies
        // a host.
        if (instance == null) {
            instance = new MediaLoader();
        }
        return instance;
    }

    /**
     * Whenever this MediaLoader is used, there must be only one instance.
     */
    protected MediaLoader() {
        // The tracker needs the host's display component, so it is made in loadMedia, not here.
        // Until then this loader has empty lists and no tracker.
        tracker = null;
        setName("MediaLoader");
        bundledSoundPacks = new ArrayList<SoundPack>();
        userSoundPacks = new ArrayList<SoundPack>();
        bundledBackgrounds = new ArrayList<Pair<String, Image>>();
        userBackgrounds = new ArrayList<Pair<String, Image>>();
        bundledBoards = new ArrayList<Pair<String, Image>>();
        userBoards = new ArrayList<Pair<String, Image>>();
    }

    /**
     * Loads all media in preparation.
     * @param host          The host.
     */
    protected void loadMedia(final AppletHost host) throws MediaLoadException {
        // sequence of the IDs used by the MediaTracker
        int idSequence = 0;

        this.host = host;
        tracker = new MediaTracker(this.host.getDisplayComponent());
        // Local mode (host not active) is given to the image loader before any image is requested.
        progressDialog = ImageLoader.getInstance(!this.host.isActive()).createProgressDialog(this.host.getFrame(),
                this.host.getHostName(), Messages.getString("LOADING_MEDIA"), 245);
        progressDialog.getProgressBar().setStringPainted(true);
        progressDialog.setVisible(true);
        ImageLoader.getInstance().setLocal(!this.host.isActive());
        if (this.host.isActive()) {
            ImageLoader.getInstance().setApplet(this.host.getApplet());
        }
        // These four images are mandatory. If any is null, the dialog is hidden and
        // MediaLoadException aborts loading before anything is tracked.
        rotatorImage = ImageLoader.getInstance().getImage(rotatorPath);
        closeIconImage = ImageLoader.getInstance().getImage(closeIconPath);
        configImage = ImageLoader.getInstance().getImage(configPath);
        maximizeImage = ImageLoader.getInstance().getImage(maximizePath);

        if (rotatorImage == null || closeIconImage == null || configImage == null ||
            maximizeImage == null) {
            progressDialog.setVisible(false);
            // these images are required
            throw new MediaLoadException("Failure to load required images.");
        }
        // Each optional group has its own try, so a missing or unreadable guide only leaves that
        // list empty and the rest still loads. Failures are printed, not thrown.
        try {
            // try to load bundled backgrounds
            loadBackgrounds(false);
        } catch (IOException e) {
            System.out.println("Can't open bundled backgrounds.");
        }
        try {
            if (!this.host.isActive()) {
                // don't load users' backgrounds for an applet
                loadBackgrounds(true);
            }
        } catch (IOException e) {
            System.out.println("Can't open user custom backgrounds.");
        }
        try {
            loadSoundPacks(false);
        } catch (IOException e) {
            System.out.println("Can't open bundled sound packs.");
        }
        try {
            if (!this.host.isActive()) {
                // don't load users' sound packs for an applet
                loadSoundPacks(true);
            }
        } catch (IOException e) {
            System.out.println("Can't open user custom sound packs.");
        }
        try {
            loadBoards(false);
        } catch (IOException e) {
            System.out.println("Can't open bundled boards.");
        }
        try {
            if (!this.host.isActive()) {
                // don't load users' boards for an applet
                loadBoards(true);
            }
        } catch (IOException e) {
            System.out.println("Can't open user custom boards.");
        }
        // Files are numbered from 0, e.g. media/graphics/toolbar0.jpg to toolbar5.jpg. A null
        // result stays in the array and is skipped when tracking.
        toolbarImages = new Image[6];
        for (int i = 0; i < toolbarImages.length; i++) {
            String path = toolbarPrefix + i + jpgExtension;
            toolbarImages[i] = ImageLoader.getInstance().getImage(path);
        }
        gameToolbarImages = new Image[6];
        for (int i = 0; i < gameToolbarImages.length; i++) {
            String path = gameToolbarPrefix + i + jpgExtension;
            gameToolbarImages[i] = ImageLoader.getInstance().getImage(path);
        }
        // Seven command toolbar images: cmdtoolbar0.jpg to cmdtoolbar6.jpg.
        cmdToolbarImages = new Image[7];
        for (int i = 0; i < cmdToolbarImages.length; i++) {
            String path = cmdToolbarPrefix + i + jpgExtension;
            cmdToolbarImages[i] = ImageLoader.getInstance().getImage(path);
        }
        // split the combined images into separate images
        loadButtonStacks();
        loadSmallFlags();
        loadEmoticons();

        // Ids follow the order images are added. The four required images are always non-null
        // here, so they take ids 0 to 3. run waits on exactly that range first through
        // getLastPreloadId, so these must stay first.
        if (rotatorImage != null) {
            tracker.addImage(rotatorImage, idSequence++);
        }
        if (closeIconImage != null) {
            tracker.addImage(closeIconImage, idSequence++);
        }
        if (maximizeImage != null) {
            tracker.addImage(maximizeImage, idSequence++);
        }
        if (configImage != null) {
            tracker.addImage(configImage, idSequence++);
        }
        // load bundled backgrounds
        for (Pair<String, Image> entry : bundledBackgrounds) {
            tracker.addImage(entry.getSecond(), idSequence++);
        }
        // load user backgrounds
        for (Pair<String, Image> entry : userBackgrounds) {
            tracker.addImage(entry.getSecond(), idSequence++);
        }
        // load bundled boards
        for (Pair<String, Image> entry : bundledBoards) {
            tracker.addImage(entry.getSecond(), idSequence++);
        }
        // load user boards
        for (Pair<String, Image> entry : userBoards) {
            tracker.addImage(entry.getSecond(), idSequence++);
        }
        for (int i = 0; i < toolbarImages.length; i++) {
            if (toolbarImages[i] != null) {
                tracker.addImage(toolbarImages[i], idSequence++);
            }
        }
        for (int i = 0; i < gameToolbarImages.length; i++) {
            if (gameToolbarImages[i] != null) {
                tracker.addImage(gameToolbarImages[i], idSequence++);
            }
        }
        for (int i = 0; i < cmdToolbarImages.length; i++) {
            if (cmdToolbarImages[i] != null) {
                tracker.addImage(cmdToolbarImages[i], idSequence++);
            }
        }
        // Total ids in use. Example: 4 required, 5 backgrounds and boards and 19 toolbar images
        // give 28, plus whatever trackExtraImages returns. run waits on every id below this count.
        trackerIdCount = idSequence + trackExtraImages(tracker, idSequence);
    }

    /**
     * Returns all available sound packs.
     *
     * @param user <code>true</code> for user sound packs, <code>false</code> for
     * bundled sound packs.
     *
     * @return The sound packs.
     * Can be empty but never null.
     */
    public SoundPack[] getSoundPacks(final boolean user) {
        ArrayList<SoundPack> list = null;

        if (user) {
            list = userSoundPacks;
        } else {
            list = bundledSoundPacks;
        }
        // Copied into a new array, so callers can change the result without touching the loader's
        // list.
        SoundPack[] packs = new SoundPack[list.size()];
        int i = 0;
        for (SoundPack pack : list) {
            packs[i++] = pack;
        }
        return packs;
    }

    /**
     * Gets the board names.
     * 'user' specifies the list to get the board names from.
     *
     * @param user <code>true</code> for user board names, <code>false</code> for
     * bundled board names.
     *
     * @return The board names.
     * Can be empty but never null.
     */
    public String[] getBoardNames(final boolean user) {
        ArrayList<Pair<String, Image>> list = null;

        if (user) {
            list = userBoards;
        } else {
            list = bundledBoards;
        }
        String[] names = new String[list.size()];
        int i = 0;
        for (Pair<String, Image> entry : list) {
            names[i++] = entry.getFirst();
        }
        return names;
    }

    /**
     * Gets the background names.
     * 'user' specifies the list to get the background names from.
     *
     * @param user <code>true</code> for user background names, <code>false</code>
     * for bundled background names.
     *
     * @return The background names.
     * Can be empty but never null.
     */
    public String[] getBackgroundNames(final boolean user) {
        ArrayList<Pair<String, Image>> list = null;

        if (user) {
            list = userBackgrounds;
        } else {
            list = bundledBackgrounds;
        }
        String[] names = new String[list.size()];
        int i = 0;
        for (Pair<String, Image> entry : list) {
            names[i++] = entry.getFirst();
        }
        return names;
    }

    /**
     * Gets a sound pack.
     * If the index is >= 256 then the index corresponds to the
     * lists of user sound packs;
     * else, the primary sound packs are searched.
     *
     * @param index The index.
     *
     * @return The sound pack.
     * Can be null if none present at index.
     */
    public SoundPack getSoundPack(int index) {
        // Indexes from 256 up select the user list: 258 gives user pack 2, while 5 gives bundled
        // pack 5. An index past the end yields null. A negative index must not be passed, since
        // ArrayList.get throws on it.
        final int user = 256;
        boolean fromUser = index >= user;
        if (fromUser) {
            index -= user;
        }
        ArrayList<SoundPack> list = null;
        if (fromUser) {
            list = userSoundPacks;
        } else {
            list = bundledSoundPacks;
        }
        SoundPack pack = null;
        if (index < list.size()) {
            pack = list.get(index);
        }
        return pack;
    }

    /**
     * Gets a background image.
     * If the index is >= 256 then the background corresponds to the
     * lists of user backgrounds;
     * else, the primary backgrounds are searched.
     *
     * @param index The index.
     *
     * @return The background image.
     * Can be null if none present at index.
     */
    public Image getBackground(int index) {
        // Same 256 split as getSoundPack, e.g. 256 is the first user background.
        final int user = 256;
        boolean fromUser = index >= user;
        if (fromUser) {
            index -= user;
        }
        ArrayList<Pair<String, Image>> list = null;
        if (fromUser) {
            list = userBackgrounds;
        } else {
            list = bundledBackgrounds;
        }
        Image image = null;
        if (index < list.size()) {
            image = list.get(index).getSecond();
        }
        return image;
    }

    /**
     * Gets a board image.
     * If the index is >= 256 then the board corresponds to the
     * lists of user boards;
     * else, the primary boards are searched.
     *
     * @param index The index.
     *
     * @return The board image.
     * Can be null if none present at index.
     */
    public Image getBoard(int index) {
        // Same 256 split as getSoundPack, e.g. 257 is the second user board.
        final int user = 256;
        boolean fromUser = index >= user;
        if (fromUser) {
            index -= user;
        }
        ArrayList<Pair<String, Image>> list = null;
        if (fromUser) {
            list = userBoards;
        } else {
            list = bundledBoards;
        }
        Image image = null;
        if (index < list.size()) {
            image = list.get(index).getSecond();
        }
        return image;
    }

    /**
     * Loads the sound packs file or all user sound packs.
     *
     * @param fromUser <code>true</code> to load the user sound packs.
     */
    private void loadSoundPacks(final boolean fromUser) throws IOException {
        ArrayList<SoundPack> list = null;
        if (fromUser) {
            list = userSoundPacks;
        } else {
            list = bundledSoundPacks;
        }
        InputStream inputStream = null;
        if (!fromUser) {
            // Bundled packs are listed one guide path per line in media/sounds/soundpacks.mdat on
            // the class path. If that list is missing, the bundled packs stay empty.
            URL myLoc = getClass().getClassLoader().getResource(soundPacksPath);
            if (myLoc != null) {
                inputStream = myLoc.openConnection().getInputStream();
                BufferedReader reader =
                    new BufferedReader(new InputStreamReader(inputStream));
                String line = null;
                // create a loader for repeated use
                SoundPackReader loader = new SoundPackReader();
                do {
                    // get each sound pack
                    line = reader.readLine();
                    if (!StringUtil.isEmpty(line)) {
                        // In a do-while, continue jumps to the while test, so a '#' line is
                        // skipped and reading goes on until readLine returns null.
                        if (line.startsWith("#")) {
                            // commented out
                            continue;
                        }
                        String guidePath = line;
                        if (!guidePath.startsWith(soundsDir)) {
                            // assume same directory
                            guidePath = soundsDir + guidePath;
                        }
                        myLoc = getClass().getClassLoader().getResource(guidePath);
                        if (myLoc == null) {
                            // a guide missing from the class path is left out
                            continue;
                        }
                        // open the sound pack and read it
                        InputStream iStream = myLoc.openStream();
                        // One reader is reused; setInput points it at each guide before read.
                        loader.setInput(iStream);
                        try {
                            SoundPack pack = loader.read();
                            // A pack with no entries is reported and left out, so every stored
                            // pack has a size above zero.
                            if (pack.size() > 0) {
                                list.add(pack);
                            } else {
                                System.out.println("Sound pack empty: " + myLoc);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        } finally {
                            iStream.close();
                        }
                    }
                } while (line != null);
                try {
                    reader.close();
                } catch (IOException e) {
                }
            }
        } else {
            // try to load user sound packs
            File dir = new File(userSoundsDir);
            // only proceed if the sounds subdirectory exists
            if (dir.exists() && dir.isDirectory()) {
                // Every .xml file in user/media/sounds/ is treated as a sound pack guide. Read
                // failures for user packs are dropped without a message.
                String[] guideNames = dir.list(new XmlFileFilter(this));
                if (guideNames.length > 0) {
                    // create a loader for repeated use
                    SoundPackReader loader = new SoundPackReader();
                    // open the guide file and read it
                    for (String guideName : guideNames) {
                        File guideFil = new File(dir, guideName);
                        if (guideFil.canRead()) {
                            FileInputStream iStream = new FileInputStream(guideFil);
                            loader.setInput(iStream);
                            try {
                                SoundPack pack = loader.read();
                                if (pack.size() > 0) {
                                    list.add(pack);
                                } else {
                                    System.out.println("User sound pack empty: " +
                                                       guideFil);
                                }
                            } catch (Exception e) {
                            } finally {
                                // Closed in finally so a failed read still releases the file.
                                iStream.close();
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Loads the board guide file.
     *
     * @param fromUser <code>true</code> to load the user guide.
     */
    private void loadBoards(final boolean fromUser) throws IOException {
        ArrayList<Pair<String, Image>> list = null;
        if (fromUser) {
            list = userBoards;
        } else {
            list = bundledBoards;
        }
        InputStream inputStream = null;
        // The bundled guide comes from the class path. The user guide is
        // user/media/boards/boardguide.mdat on disk, resolved against the working directory.
        if (!fromUser) {
            URL myLoc = getClass().getClassLoader().getResource(boardGuidePath);
            if (myLoc != null) {
                inputStream = myLoc.openConnection().getInputStream();
            }
        } else {
            // try to load user boards
            File dir = new File(userBoardsDir);
            // only proceed if the boards subdirectory exists
            if (dir.exists()) {
                File guideFil = new File(dir, boardGuideName);
                // open the guide only if it exists
                if (guideFil.exists() && guideFil.canRead()) {
                    inputStream = new FileInputStream(guideFil);
                }
            }
        }
        if (inputStream != null) {
            BufferedReader reader =
                new BufferedReader(new InputStreamReader(inputStream));
            String name = null;
            String path = null;
            // Lines are consumed strictly in pairs: name, then path. A lone blank or '#' line
            // pairs with the next line and both are skipped, so comments must keep the pairing. An
            // odd final line is dropped.
            do {
                // the first line is the name and the second is the path
                name = reader.readLine();
                path = reader.readLine();
                if (name != null && path != null) {
                    name = name.trim();
                    path = path.trim();
                    // skip blank lines and commented lines
                    if (StringUtil.isEmpty(name) || StringUtil.isEmpty(path) ||
                        name.startsWith("#") || path.startsWith("#")) {
                        // skip them
                    } else {
                        // Paths without their directory prefix get it added, e.g. wood.jpg becomes
                        // media/graphics/boards/wood.jpg.
                        if (fromUser && !path.startsWith(userBoardsDir)) {
                            // assume same directory
                            path = userBoardsDir + path;
                        } else if (!fromUser && !path.startsWith(boardsDir)) {
                            // assume same directory
                            path = boardsDir + path;
                        }
                        // The second argument is the inverse of fromUser. It is true for bundled
                        // entries, whose paths already contain media/graphics/, and false for user
                        // ones, which get no graphics prefix.
                        Image image = loadImage(path, !fromUser);
                        // Whatever loadImage returns is stored, so list positions follow guide
                        // order and match the indexes used by getBoard.
                        list.add(new Pair<String, Image>(name, image));
                    }
                }
            } while (name != null && path != null);
            // Closing the reader also closes the guide stream; a failure to close is ignored.
            try {
                reader.close();
            } catch (IOException e) {
            }
        }
    }

    /**
     * Loads the background guide file.
     *
     * @param fromUser <code>true</code> to load the user guide.
     */
    private void loadBackgrounds(final boolean fromUser) throws IOException {
        ArrayList<Pair<String, Image>> list = null;
        if (fromUser) {
            list = userBackgrounds;
        } else {
            list = bundledBackgrounds;
        }
        InputStream inputStream = null;
        if (!fromUser) {
            URL myLoc =
                getClass().getClassLoader().getResource(backgroundGuidePath);
            if (myLoc != null) {
                inputStream = myLoc.openConnection().getInputStream();
            }
        } else {
            // try to load user backgrounds
            File dir = new File(userBackgroundsDir);
            // only proceed if the backgrounds subdirectory exists
            if (dir.exists()) {
                File guideFil = new File(dir, backgroundGuideName);
                // open the guide only if it exists
                if (guideFil.exists() && guideFil.canRead()) {
                    inputStream = new FileInputStream(guideFil);
                }
            }
        }
        if (inputStream != null) {
            BufferedReader reader =
                new BufferedReader(new InputStreamReader(inputStream));
            String name = null;
            String path = null;
            // Same pairing rule as the board guide: name line, then path line, consumed two at a
            // time.
            do {
                // the first line is the name and the second is the path
                name = reader.readLine();
                path = reader.readLine();
                if (name != null && path != null) {
                    name = name.trim();
                    path = path.trim();
                    // skip blank lines and commented lines
                    if (StringUtil.isEmpty(name) || StringUtil.isEmpty(path) ||
                        name.startsWith("#") || path.startsWith("#")) {
                        // skip them
                    } else {
                        // Relative paths get their directory added, e.g. sky.jpg becomes
                        // media/graphics/backgrounds/sky.jpg.
                        if (fromUser && !path.startsWith(userBackgroundsDir)) {
                            // assume same directory
                            path = userBackgroundsDir + path;
                        } else if (!fromUser && !path.startsWith(backgroundsDir)) {
                            // assume same directory
                            path = backgroundsDir + path;
                        }
                        Image image = loadImage(path, !fromUser);
                        list.add(new Pair<String, Image>(name, image));
                    }
                }
            } while (name != null && path != null);
            try {
                reader.close();
            } catch (IOException e) {
            }
        }
    }

    /**
     * Adds extra images to the tracker.
     * <p>This method exists for subclasses to override so they can
     * track extra images not used in this base class. The default
     * implementation does nothing.
     *
     * @param imageTracker      Tracker to add images to.
     * @param idSequence        The next free ID.
     *
     * @return The number of IDs used.
     */
    protected int trackExtraImages(final MediaTracker imageTracker,
                                   final int idSequence) {
        // Overrides must add images starting at idSequence and return how many ids they used. run
        // only waits on ids below idSequence plus this count.
        return 0;
    }

    /**
     * Creates a <code>MediaLoader</code> and loads all media for the host.
     */
    protected MediaLoader(final AppletHost host) throws MediaLoadException {
        // Loading happens during construction, so a missing required image means no loader is
        // returned.
        this();
        loadMedia(host);
    }

    /**
     * Creates an image using the path.
     * @param path          The relative path to an image.
     * @param bundled       Passed on to the image loader; when <code>true</code>
     * the graphics directory is added to the path if missing.
     * @return              The image.
     */
    protected Image loadImage(String path, boolean bundled) {
        // Callers in this class pass true for bundled guide entries. The test uses contains, so a
        // path holding media/graphics/ anywhere is left unchanged.
        if (bundled && !path.contains(graphicsDir)) {
            // need to add graphics directory to path
            path = graphicsDir + path;
        }
        return ImageLoader.getInstance().getImage(path, bundled);
    }

    /**
     * Loads an image for the host's display component.
     * @param path  The path to the image.
     * @return      The image.
     */
    public Image loadImage(String path) {
        // Paths without media/graphics/ get it added, e.g. foo.gif becomes media/graphics/foo.gif.
        // A host must already be set, since its display component is used.
        if (!path.contains(graphicsDir)) {
            // need to add bundled directory to path
            path = graphicsDir + path;
        }
        return ImageLoader.getInstance().getImage(path, host.getDisplayComponent());
    }

    /**
     * This method is called when the MediaTracker has successfully
     * loaded all the private Images.
     */
    protected void onLoaded() {
        // the default implementation does nothing
    }

    /**
     * Gets the emoticon images.
     * @return  The emoticon images.
     * Result is the same length as <code>getEmoticonAliases</code>.
     */
    public Image[] getEmoticonImages() {
        // Returns the internal array itself; index i holds the icon for emoticonAliases[i].
        return emoticonImages;
    }

    /**
     * Returns all the emoticon aliases.
     * If many aliases are to the same image, they will be in the same array
     * of each result.
     * @return  The emoticon aliases.
     */
    public String[][] getEmoticonAliases() {
        // The shared static table is returned directly, so a caller's changes are seen by every
        // loader.
        return emoticonAliases;
    }

    /**
     * Gets the game button images from the bundled stack.
     * @return  The button images.
     */
    public Image[] getButtonStackImages() {
        return buttonStackImages;
    }

    /**
     * Gets the game button images from the bundled small stack.
     * @return  The button images.
     */
    public Image[] getButtonStackSmImages() {
        return buttonStackSmImages;
    }

    /**
     * Gets the toolbar background images.
     * @return  The toolbar images.
     */
    public Image[] getToolbarImages() {
        return toolbarImages;
    }

    /**
     * Gets the game toolbar background images.
     * @return  The toolbar images.
     */
    public Image[] getGameToolbarImages() {
        return gameToolbarImages;
    }

    /**
     * Gets the command toolbar background images.
     * @return  The toolbar images.
     */
    public Image[] getCmdToolbarImages() {
        return cmdToolbarImages;
    }

    /**
     * Creates additional images by splitting them out from other
     * larger images.
     */
    private void loadButtonStacks() {
        int y = 0;
        int h = 0;
        int w = 0;
        // Each stack image holds four buttons one above another. Shifting by 2 divides the height
        // by four, e.g. 120 pixels gives four 30-pixel buttons at full width.
        int imageCount = 4;
        Image multiImage = loadImage(buttonStackPath);
        Image smMultiImage = loadImage(buttonStackSmPath);
        // getWidth and getHeight return -1 until the image is loaded, so wait first.
        ImageUtil.waitForImage(multiImage);
        h = multiImage.getHeight(null) >> 2;
        w = multiImage.getWidth(null);
        buttonStackImages =
            ImageUtil.splitImage(multiImage, 0, y, new Dimension(w, h), imageCount, false,
                      host.getDisplayComponent());
        // Two progress steps per stack.
        stepProgress(2);
        ImageUtil.waitForImage(smMultiImage);
        h = smMultiImage.getHeight(null) >> 2;
        w = smMultiImage.getWidth(null);
        buttonStackSmImages =
            ImageUtil.splitImage(smMultiImage, 0, y, new Dimension(w, h), imageCount, false,
                      host.getDisplayComponent());
        stepProgress(2);
    }

    /**
     * Creates additional Images by splitting them out from other
     * larger images.
     */
    private void loadEmoticons() {
        emoticonImages = new Image[emoticonAliases.length];
        // emoticon icons are squares
        final int iconSide = 18;
        Image multiImage = loadImage(emoticonPath);
        ImageUtil.waitForImage(multiImage);
        int h = iconSide;
        int w = iconSide;
        int x = 0;
        int y = 0;
        int i = 0;
        // Icons lie in one row of 18x18 squares in alias order. With 12 alias groups, x runs 0,
        // 18, ... 198, so the strip must be at least 216 pixels wide.
        while (i < emoticonImages.length) {
            emoticonImages[i] =
                    ImageUtil.cropImage(multiImage, x, y, w, h, host.getDisplayComponent());
            // Each crop is waited on, so the array holds loaded images by the time
            // getEmoticonImages is called.
            ImageUtil.waitForImage(emoticonImages[i]);
            i++;
            x += w;
        }
        advanceProgress();
    }

    /**
     * Creates additional Images by splitting them out from other
     * larger images.
     */
    private void loadSmallFlags() {
        // 7 rows of 10 flags give 70 cells. The offset is row * 10 + column, e.g. row 2, column 3
        // is 23. Progress advances once per flag.
        Image[] siImages = new Image[flagGridSize[0] * flagGridSize[1]];
        Image multiImage = loadImage(smallFlagsPath);
        ImageUtil.waitForImage(multiImage);
        // Cell size comes from FlagIcons, so the combined image must use the same grid.
        int w = FlagIcons.getSize().width;
        int h = FlagIcons.getSize().height;
        int x = 0;
        int y = 0;
        for (int i = 0; i < flagGridSize[0]; i++) {
            // x restarts at each row; y moves down one cell height after each row.
            x = 0;
            for (int j = 0; j < flagGridSize[1]; j++) {
                int offset = (flagGridSize[1] * i) + j;
                siImages[offset] =
                    ImageUtil.cropImage(multiImage, x, y, w, h, host.getDisplayComponent());
                ImageUtil.waitForImage(siImages[offset]);
                advanceProgress();
                x += w;
            }
            y += h;
        }
        FlagIcons.getInstance().loadIcons(siImages);
    }

    /**
     * Gets the last tracker ID of the first loading stage.
     * The default is 3.
     * @return  The last ID of the first stage.
     */
    protected int getLastPreloadId() {
        // Inclusive bound: run first waits on ids 0 through this value. By default that covers the
        // four required images, ids 0 to 3.
        return 3;
    }

    /**
     * Waits for the tracked images to load, loads the sounds and then
     * notifies the host.
     */
    @Override
    public void run() {
        // Any exception or tracker error in the first stage marks the load failed. The host is
        // then stopped and onLoaded is skipped, but sounds and remaining ids are still processed
        // and the dialog is still closed.
        boolean failedLoading = false;
        // wait for the first images from the tracker
        for (int i = 0; i <= getLastPreloadId(); i++) {
            try {
                tracker.waitForID(i);
                stepProgress(2);
            } catch (Exception e) {
                e.printStackTrace();
                failedLoading = true;
            }
        }
        // isErrorAny looks at every tracked id, not only the first stage.
        if (tracker.isErrorAny() || failedLoading) {
            host.stop();
            failedLoading = true;
        } else {
            onLoaded();
        }
        // load sounds
        loadSounds();
        // Errors on the remaining ids are only printed and do not change failedLoading.
        try {
            // load all the remaining ids
            for (int i = getLastPreloadId() + 1; i < trackerIdCount; i++) {
                tracker.waitForID(i);
                if (tracker.isErrorID(i)) {
                    Object[] errorsID = tracker.getErrorsID(i);
                    System.out.println("Errors encountered:");
                    for (Object errors : errorsID) {
                        System.out.println(errors);
                    }
                }
                advanceProgress();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // onMediaLoaded runs only when the first stage finished without error.
        if (failedLoading == false) {
            host.onMediaLoaded();
        } else {
            host.stop();
        }
        // Queued with invokeLater because the dialog belongs to the event dispatch thread.
        SwingUtilities.invokeLater(new ProgressDialogCloser(this));
    }

    /**
     * Gets the names of the sounds this media loader will load.
     * For each name returned, the file used will be soundsDir + name + soundExtension.
     * @return The names. <code>null</code> means skip loading sounds.
     */
    protected String[] getSoundNames() {
        // Names carry no directory or extension: click loads media/sounds/click.au. A null or
        // empty array makes loadSounds do nothing.
        return null;
    }

    /**
     * Loads the audio clip represented by the given name.
     * @param name      The name of the clip.
     * @return          The clip or <code>null</code> if it could not be loaded.
     */
    protected AudioClip loadAudioClip(String name) {
        AudioClip clip = null;
        // An applet host fetches the clip relative to its code base. Otherwise the clip comes from
        // the class path, with media/sounds/ added if missing, and null is returned when the
        // resource isn't found.
        if (host.isActive()) {
            Applet app = host.getApplet();
            clip = app.getAudioClip(app.getCodeBase(), name);
        } else {
            if (!name.startsWith(getSoundsDir())) {
                // assume same directory
                name = getSoundsDir() + name;
            }
            URL myLoc = MediaLoader.class.getClassLoader().getResource(name);
            if (myLoc != null) {
                clip = Applet.newAudioClip(myLoc);
            }
        }
        return clip;
    }

    /**
     * Loads the sounds if this media loader needs to.
     */
    protected void loadSounds() {
        String[] soundNames = getSoundNames();
        if (soundNames != null && soundNames.length > 0) {
            host.onSoundsLoading();
            audioClips = new AudioClip[soundNames.length];
            for (int i = 0; i < soundNames.length; i++) {
                // The full relative path, e.g. media/sounds/click.au. loadAudioClip sees the
                // prefix and does not add it again.
                String id = soundsDir + soundNames[i] + soundExtension;
                audioClips[i] = loadAudioClip(id);
            }
            // Only an applet host plays each clip singly and advances progress per clip. Both
            // kinds then pass the whole array to onSoundsLoaded, which may hold null where a clip
            // failed to load.
            if (host.isActive()) {
                // play each clip once through the host
                for (int i = 0; i < audioClips.length; i++) {
                    host.playClip(audioClips[i]);
                    advanceProgress();
                }
            }
            host.onSoundsLoaded(audioClips);
        }
    }

    public Image getRotatorImage() {
        return rotatorImage;
    }

    public Image getCloseIconImage() {
        return closeIconImage;
    }

    public Image getConfigImage() {
        return configImage;
    }

    public Image getMaximizeImage() {
        return maximizeImage;
    }

    /**
     * Moves the progress bar by one.
     */
    protected void advanceProgress() {
        stepProgress(1);
    }

    /**
     * Steps the progress bar forward.
     * @param amount    Amount to move forward.
     */
    private void stepProgress(final int amount) {
        // A new updater for each step, so steps queued before the event thread runs keep their
        // own increments.
        final ProgressUpdater progressUpdater = new ProgressUpdater(this);
        progressUpdater.setIncrement(amount);
        // Swing updates must run on the event dispatch thread, so run directly when already there
        // and queue otherwise.
        if (SwingUtilities.isEventDispatchThread()) {
            progressUpdater.run();
        } else {
            SwingUtilities.invokeLater(progressUpdater);
        }
    }
}
