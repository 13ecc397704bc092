package app.ui;

import com.metaforge.olg.GameOptions;

/**
 * Player, session and display settings for one client. Many setters are protected, so only
 * subclasses and package classes change those values.
 */
public class GameSettings {
	private String	sessionToken;
	private String	playerName;
	private boolean	spectating;
	private String	avatarUrl		= null;
	private int		slot;

	private int		difficulty;
	private boolean soundEnabled;
	private boolean musicEnabled;
	private boolean chatEnabled;
	private boolean showTips;
	private boolean showMinimap;
	
	private int		volume;
	private int		brightness;
	private int		gameSpeed;
	private int		fontSize;
	protected GameOptions options;
	
	private ScalingMode graphicsQuality;
	private boolean fullscreen;
	private boolean vsync;
	private boolean debugMode;

	public GameSettings() {
		this.sessionToken = null;
		this.playerName = null;
		this.spectating = false;

		// Starts at -1 rather than 0, so an unset slot can be told apart from slot 0.
		this.slot = -1;
		this.difficulty = 0;
		this.soundEnabled = true;
		this.musicEnabled = true;
		this.chatEnabled = true;
		this.showTips = true;
		this.showMinimap = true;
		this.volume = 0;
		this.brightness = 0;
		this.gameSpeed = 0;
		this.options = new GameOptions((byte) 0, 0, 0);

		this.graphicsQuality = ScalingMode.REGULAR_QUALITY;
		this.fullscreen = true;
		this.fontSize = 0;
		this.vsync = true;
		this.debugMode = false;
	}

	/**
	 * Resets play and display preferences but keeps the identity fields: token, name, spectating,
	 * avatar and slot. Unlike the constructor, it takes difficulty from the detected language.
	 */
	protected void resetToDefaults() {
		// Uses the enum constant's ordinal, so reordering that enum changes the stored value.
		this.difficulty = MainMenuBar.detectLanguage().ordinal();
		this.soundEnabled = true;
		this.musicEnabled = true;
		this.chatEnabled = true;
		this.showTips = true;
		this.showMinimap = true;
		this.volume = 0;
		this.brightness = 0;
		this.gameSpeed = 0;
		// options becomes null here too, so applyOptions fails until options is assigned again.
		this.options = null;

		this.graphicsQuality = ScalingMode.REGULAR_QUALITY;
		this.fullscreen = true;
		this.fontSize = 0;
		this.vsync = true;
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

	public int getDifficulty() {
		return this.difficulty;
	}

	public int getVolume() {
		return this.volume;
	}

	public boolean isSoundEnabled() {
		return this.soundEnabled;
	}

	public int getBrightness() {
		return this.brightness;
	}

	public int getGameSpeed() {
		return this.gameSpeed;
	}

	public int getFontSize() {
		return this.fontSize;
	}

	public boolean isMusicEnabled() {
		return musicEnabled;
	}

	public boolean isChatEnabled() {
		return chatEnabled;
	}

	public boolean isShowTips() {
		return showTips;
	}

	public boolean isShowMinimap() {
		return showMinimap;
	}

	public GameOptions getOptions() {
		return this.options;
	}

	public ScalingMode getGraphicsQuality() {
		return this.graphicsQuality;
	}

	public boolean isFullscreen() {
		return this.fullscreen;
	}

	public boolean isVsync() {
		return this.vsync;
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

	protected void setDifficulty(int difficulty) {
		this.difficulty = difficulty;
	}

	public void setSoundEnabled(boolean soundEnabled) {
		this.soundEnabled = soundEnabled;
	}

	protected void setMusicEnabled(boolean musicEnabled) {
		this.musicEnabled = musicEnabled;
	}

	protected void setChatEnabled(boolean chatEnabled) {
		this.chatEnabled = chatEnabled;
	}

	protected void setShowTips(boolean showTips) {
		this.showTips = showTips;
	}

	protected void setShowMinimap(boolean showMinimap) {
		this.showMinimap = showMinimap;
	}

	protected void setVolume(int volume) {
		this.volume = volume;
	}

	protected void setBrightness(int brightness) {
		this.brightness = brightness;
	}

	protected void setGameSpeed(int gameSpeed) {
		this.gameSpeed = gameSpeed;
	}

	protected void setFontSize(int fontSize) {
		this.fontSize = fontSize;
	}

	/**
	 * Requires options to be non-null. Writes into the options object, not into this object's
	 * volume and brightness fields.
	 */
	protected void applyOptions(byte options, int volume, int brightness) {
		this.options.setMode(options);
		this.options.setOptionFlags(volume);
		this.options.setSetupFlags(brightness);
	}

	protected void setGraphicsQuality(ScalingMode graphicsQuality) {
		this.graphicsQuality = graphicsQuality;
	}

	protected void setFullscreen(boolean fullscreen) {
		this.fullscreen = fullscreen;
	}

	protected void setVsync(boolean vsync) {
		this.vsync = vsync;
	}
	
	public void setDebugMode(boolean flag) {
		this.debugMode = flag;
	}
}
