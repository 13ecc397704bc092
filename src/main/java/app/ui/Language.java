package app.ui;

/**
 * The menu languages, in the order of MainMenuBar.LOCALES.
 */
public enum Language {
    ENGLISH, GERMAN, DUTCH, SPANISH, FRENCH, SWEDISH, RUSSIAN, DANISH
}
