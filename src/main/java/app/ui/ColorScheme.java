package app.ui;

/**
 * The colour schemes, in the order of the rows of BaseGameApplet.themeColors; the names are message keys.
 */
public enum ColorScheme {
    BLUE, RED, YELLOW, GREEN, GRAY
}
