package app.ui;

/**
 * The menus of the menu bar in the order they are built; HELP stays last.
 */
public enum MenuId {
    FILE, LANGUAGE, WEBPAGES, GAME, PREFS, HELP
}
