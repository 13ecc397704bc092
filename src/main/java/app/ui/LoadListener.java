package app.ui;

/**
 * Marks an object the network client hands its messages to.
 */
public interface LoadListener {
}
