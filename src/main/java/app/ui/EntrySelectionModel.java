package app.ui;

import javax.swing.DefaultListSelectionModel;

/**
 * The selection model of the player list.
 */
public class EntrySelectionModel extends DefaultListSelectionModel {
}
