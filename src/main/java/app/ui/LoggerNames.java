package app.ui;

/**
 * Classes that look up a Logger under this shared name all get the same Logger.
 */
public interface LoggerNames {
	/** Name of the Logger. */
    public static final String LOGGER = "olgClientLogger";
}
