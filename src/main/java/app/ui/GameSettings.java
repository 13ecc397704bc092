/*
 * Holds a player's session identity and their play, display and game-option preferences as plain
 * mutable fields with no validation. The constructor fills defaults and builds a zeroed
 * GameOptions, while resetToDefaults restores the preferences but leaves options null. Identity
 * setters and a few flags are public; most preference setters are protected, so only app.ui
 * classes and subclasses can change them.
 */
package app.ui;

import com.metaforge.olg.GameOptions;

public class GameSettings {
	private String	sessionToken;
	private String	playerName;
	private boolean	spectating;
	private String	avatarUrl		= null;
	/**
	 * Starts at -1 and changes only through setSlot.
	 */
	private int		slot;

	/**
	 * Holds an enum ordinal; the constructor uses 0, while resetToDefaults stores the ordinal of
	 * MainMenuBar.detectLanguage.
	 */
	private int		languageIndex;
	private boolean soundEnabled;
	private boolean profanityFilterEnabled;
	private boolean buzzEnabled;
	private boolean showLegalMoves;
	private boolean privateWindowsEnabled;
	
	/**
	 * All four index fields default to 0 both at construction and on reset, and their setters
	 * store any value, including negatives.
	 */
	private int		colorSchemeIndex;
	private int		backgroundIndex;
	private int		boardIndex;
	private int		soundPackIndex;
	/**
	 * Protected so subclasses can replace it; it is non-null after construction but null after
	 * resetToDefaults.
	 */
	protected GameOptions options;
	
	private ScalingMode graphicsQuality;
	private boolean fullscreen;
	private boolean showNames;
	private boolean debugMode;

	public GameSettings() {
		this.sessionToken = null;
		this.playerName = null;
		this.spectating = false;

		this.slot = -1;
		this.languageIndex = 0;
		this.soundEnabled = true;
		this.profanityFilterEnabled = true;
		this.buzzEnabled = true;
		this.showLegalMoves = true;
		this.privateWindowsEnabled = true;
		this.colorSchemeIndex = 0;
		this.backgroundIndex = 0;
		this.boardIndex = 0;
		// Built with all three constructor arguments zero, so applyOptions works on a freshly
		// constructed instance.
		this.options = new GameOptions((byte) 0, 0, 0);

		this.graphicsQuality = ScalingMode.REGULAR_QUALITY;
		this.fullscreen = true;
		this.soundPackIndex = 0;
		this.showNames = true;
		this.debugMode = false;
	}

	/**
	 * Resets play and display preferences but keeps the identity fields: token, name, spectating,
	 * avatar and slot. Unlike the constructor, it takes the language from the detected one.
	 */
	protected void resetToDefaults() {
		// The stored index follows the enum's declaration order, so reordering that enum shifts
		// which language each stored index names.
		this.languageIndex = MainMenuBar.detectLanguage().ordinal();
		this.soundEnabled = true;
		this.profanityFilterEnabled = true;
		this.buzzEnabled = true;
		this.showLegalMoves = true;
		this.privateWindowsEnabled = true;
		this.colorSchemeIndex = 0;
		this.backgroundIndex = 0;
		this.boardIndex = 0;
		// Unlike the constructor, leaves no options object, so getOptions returns null and
		// applyOptions needs options assigned again first.
		this.options = null;

		this.graphicsQuality = ScalingMode.REGULAR_QUALITY;
		this.fullscreen = true;
		this.soundPackIndex = 0;
		this.showNames = true;
		this.debugMode = false;
	}

	public String getPlayerName() {
		return this.playerName;
	}

	public String getSessionToken() {
		return this.sessionToken;
	}

	public boolean isSpectating() {
		return this.spectating;
	}

	public String getAvatarUrl() {
		return avatarUrl;
	}

	public int getSlot() {
		return this.slot;
	}

	public int getLanguageIndex() {
		return this.languageIndex;
	}

	public int getColorSchemeIndex() {
		return this.colorSchemeIndex;
	}

	public boolean isSoundEnabled() {
		return this.soundEnabled;
	}

	public int getBackgroundIndex() {
		return this.backgroundIndex;
	}

	public int getBoardIndex() {
		return this.boardIndex;
	}

	public int getSoundPackIndex() {
		return this.soundPackIndex;
	}

	public boolean isProfanityFilterEnabled() {
		return profanityFilterEnabled;
	}

	public boolean isBuzzEnabled() {
		return buzzEnabled;
	}

	public boolean isShowLegalMoves() {
		return showLegalMoves;
	}

	public boolean isPrivateWindowsEnabled() {
		return privateWindowsEnabled;
	}

	/**
	 * Returns the shared object itself, so later applyOptions calls change what earlier callers
	 * hold; null after resetToDefaults.
	 */
	public GameOptions getOptions() {
		return this.options;
	}

	public ScalingMode getGraphicsQuality() {
		return this.graphicsQuality;
	}

	public boolean isFullscreen() {
		return this.fullscreen;
	}

	public boolean isShowNames() {
		return this.showNames;
	}

	public boolean isDebugMode() {
		return this.debugMode;
	}

	public void setPlayerName(String playerName) {
		this.playerName = playerName;
	}

	public void setSessionToken(String sessionToken) {
		this.sessionToken = sessionToken;
	}

	public void setSpectating(boolean spectating) {
		this.spectating = spectating;
	}

	public void setAvatarUrl(String avatarUrl) {
		this.avatarUrl = avatarUrl;
	}

	public void setSlot(int slot) {
		this.slot = slot;
	}

	/**
	 * Stores the index as given; nothing checks it against the number of languages.
	 */
	protected void setLanguageIndex(int languageIndex) {
		this.languageIndex = languageIndex;
	}

	public void setSoundEnabled(boolean soundEnabled) {
		this.soundEnabled = soundEnabled;
	}

	protected void setProfanityFilterEnabled(boolean profanityFilterEnabled) {
		this.profanityFilterEnabled = profanityFilterEnabled;
	}

	protected void setBuzzEnabled(boolean buzzEnabled) {
		this.buzzEnabled = buzzEnabled;
	}

	protected void setShowLegalMoves(boolean showLegalMoves) {
		this.showLegalMoves = showLegalMoves;
	}

	protected void setPrivateWindowsEnabled(boolean privateWindowsEnabled) {
		this.privateWindowsEnabled = privateWindowsEnabled;
	}

	protected void setColorSchemeIndex(int colorSchemeIndex) {
		this.colorSchemeIndex = colorSchemeIndex;
	}

	protected void setBackgroundIndex(int backgroundIndex) {
		this.backgroundIndex = backgroundIndex;
	}

	protected void setBoardIndex(int boardIndex) {
		this.boardIndex = boardIndex;
	}

	protected void setSoundPackIndex(int soundPackIndex) {
		this.soundPackIndex = soundPackIndex;
	}

	/**
	 * Requires options to be non-null. Writes into the options object.
	 */
	protected void applyOptions(byte mode, int optionFlags, int setupFlags) {
		// Changes the existing object in place rather than building a new one, so every holder of
		// this GameOptions sees all three values.
		this.options.setMode(mode);
		this.options.setOptionFlags(optionFlags);
		this.options.setSetupFlags(setupFlags);
	}

	protected void setGraphicsQuality(ScalingMode graphicsQuality) {
		this.graphicsQuality = graphicsQuality;
	}

	protected void setFullscreen(boolean fullscreen) {
		this.fullscreen = fullscreen;
	}

	protected void setShowNames(boolean showNames) {
		this.showNames = showNames;
	}
	
	/**
	 * Public, unlike the other display setters; resetToDefaults turns debug mode off again.
	 */
	public void setDebugMode(boolean flag) {
		this.debugMode = flag;
	}
}
