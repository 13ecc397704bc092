package app.ui;

import com.metaforge.olg.GameInfo;
import com.metaforge.olg.GameInfoListener;
import com.metaforge.util.StringUtil;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

import javax.swing.DefaultListModel;
import javax.swing.JList;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;

/**
 * GameList is a JList subclass that provides a list of the
 * ListEntry objects for the games maintained by the server. The
 * entries have a status indicator to show what is going on in the
 * game.
 * The List is a single selection list. A double click on an entry
 * joins the game and shows a GameInfoFrame with its settings.
 * Hovering over an entry notifies the registered listeners.
 */
public class GameList extends JList implements ActionListener, MouseListener, MouseMotionListener
{
private static final long serialVersionUID = 1L;

	final GameInfoFrame infoFrame;
	private final ClientSession host;
	/**
	 * Set by a join. It lets the next showInfo open the frame, then is cleared.
	 */
	private boolean awaitingRefresh;
	private final List<GameInfoListener> listeners;
	private GameInfo hoveredInfo;
	private final DefaultListModel model;
	private GameStatusSorter statusSorter;
	private NameSorter nameSorter;
	private static final Color greenColor = new Color(30, 150, 30);
	private boolean showNames;
	/**
	 * setBackground ignores calls until the constructor sets this, including any call made during
	 * JList's own construction before the fields exist.
	 */
	private boolean backgroundReady = false;
	private static final int ICON_WIDTH = 16;
	private static final int ICON_HEIGHT = 16;
	private static final int DOT_WIDTH = 8;
	private static final int DOT_HEIGHT = 8;
	private static final int DOT_OFFSET_X = 4;
	private static final int DOT_OFFSET_Y = 4;
	/**
	 * The sorter used last. Choosing it again reverses its direction.
	 */
	private Sorter currentSorter;


	/**
	 * Constructor to use to create a GameList.
	 *
	 * @param 	host			The object that implements the ClientSession
	 */
	public GameList(ClientSession host)
	{
		model = new DefaultListModel();
		setModel(model);

		setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		setCellRenderer(new EntryRenderer());
		listeners = new ArrayList<GameInfoListener>();
		this.host = host;
		// The frame is packed once here so it has a size before its first showInfo.
		this.infoFrame = new GameInfoFrame(this);
		infoFrame.pack();
		addMouseMotionListener(this);
		addMouseListener(this);
		statusSorter = new GameStatusSorter(this);
		nameSorter = new NameSorter(this);
		showNames = true;
		// Must stay the last step, after model and fields are set, because setBackground calls
		// repaintAll.
		backgroundReady = true;
	}


	/**
	 * Set the flag that is passed to GameEntry.describe
	 * when the text of an entry is built.
	 *
	 * @param 	showNames 		the flag to pass
	 */
	public void setShowNames(boolean showNames)
	{
		// Existing entry texts are not rebuilt. Call refreshNames for that.
		this.showNames = showNames;
	}


	/**
	 * Return the hosting object for the list
	 *
	 * @return	The hosting object
	 */
	ClientSession getHost()
	{
		return host;
	}


	/**
	 * Hide the info window. This method hides the info frame
	 * for the list if it is not null.
	 */
	public void hideInfo()
	{
		if (infoFrame != null)
		{
			infoFrame.setVisible(false);
		}
	}


	/**
	 * Return the selected game in the list. If there is no game
	 * selected, null is returned
	 *
	 * @return	The name of the selected entry
	 */
	public String getSelectedName()
	{
		// Returns null when nothing is selected, since nameOf(null) is null.
		return nameOf((ListEntry<GameEntry>) getSelectedValue());
	}


	/**
	 * Extract the name from a ListEntry. The text may start with
	 * a '#seat ' prefix. In case the name is improperly formatted,
	 * null is returned instead. The returned name is the
	 * name part, not other tokens e.g. the alias
	 *
	 * @param	entry				The entry to extract the name from
	 *
	 * @return	The name if found else null
	 */
	String extractName(ListEntry<GameEntry> entry)
	{
		String result = null;

		if (entry != null)
		{
			String name = entry.getText();

			// case '#seat name ...'
			if (name.startsWith("#"))
			{
				// Example: "#3 foo / bar" gives "foo". Without a second blank, e.g. "#3 foo", the
				// result is null.
				int firstBlank = name.indexOf(" ");

				if (firstBlank > 0)
				{
					int secondBlank = name.indexOf(" ", firstBlank + 1);

					if (secondBlank > 0)
					{
						result = name.substring(firstBlank + 1, secondBlank);
					}
				}
			}
			else  // case 'name ...'
			{
				// Example: "foo (x)" gives "foo". Text without a blank gives null.
				int blank = name.indexOf(' ');

				if (blank > 0)
				{
					result = name.substring(0, blank);
				}
			}
		}

		return result;
	}


	/**
	 * Return the name of the specified ListEntry. In case the
	 * name is improperly formatted, null is returned
	 *
	 * @param	entry			The entry
	 *
	 * @return		The name if found
	 */
	String nameOf(ListEntry<GameEntry> entry)
	{
		return extractName(entry);
	}


	/**
	 * MouseListener callback for mouse released
	 *
	 * @param 	e			The event to handle
	 */
	public void mouseReleased(MouseEvent e)
	{
	}


	/**
	 * MouseListener callback for mouse pressed
	 *
	 * @param 	e			The event to handle
	 */
	public void mousePressed(MouseEvent e)
	{
	}


	/**
	 * MouseListener callback for mouse exited.
	 * Clear out the state associated with the previous
	 * entry in case we went fast
	 *
	 * @param 	e			The event to handle
	 */
	public void mouseExited(MouseEvent e)
	{
		// Clearing the hovered info lets the same entry notify again when the mouse comes back.
		hoveredInfo = null;
		notifyListeners(null);
	}


	/**
	 * MouseListener callback for mouse entered
	 *
	 * @param 	e			The event to handle
	 */
	public void mouseEntered(MouseEvent e)
	{
	}


	/**
	 * MouseListener method to handle clicked event. We
	 * interpret a double click as a user wanting to
	 * join the game.
	 *
	 * @param 	e			The event to handle
	 */
	public void mouseClicked(MouseEvent e)
	{
		if (e.getClickCount() == 2)
		{
			// A double click takes the same path as an action event, which ignores the event
			// argument.
			actionPerformed(null);
		}
	}


	/**
	 * MouseMotionListener callback for mouse dragged
	 *
	 * @param 	e			The event to handle
	 */
	public void mouseDragged(MouseEvent e)
	{
	}


	/**
	 * MouseMotionListener callback for mouse moved.
	 * Look up the entry under the mouse. If its GameInfo
	 * is not known yet, it is requested from the host,
	 * otherwise the listeners are notified.
	 *
	 * @param 	e			The event to handle
	 */
	public void mouseMoved(MouseEvent e)
	{
		int index = locationToIndex(e.getPoint());

		// locationToIndex can return -1 or the last index for points below the last cell, so the
		// range is checked.
		if ((index >= 0) && (index < getCount()))
		{
			String gameName = nameOf(entryAt(index));

			if (gameName != null)
			{
				// must check previous because of movement
				// may have occured but index did not change
				GameInfo gi = GameInfo.lookup(gameName);

				if (gi == null)
				{
					// While the info is unknown, every move over the entry sends another request
					// to the host.
					requestInfo(gameName);
				} 
				else if (gi != hoveredInfo)
				{
					hoveredInfo = gi;
					notifyListeners(gi);
				}
			}
		}
	}


	/**
	 * Notifiy the listeners that are added to the list about
	 * the hovering over an entry. The listeneres are added via
	 * addListener and removed via removeListener. The registered
	 * listeners are called when a new entry is hovered over or
	 * when no entry is hovered over.
	 *
	 * @param 	info		A GameInfo object for the entry hovered over
	 */
	private void notifyListeners(GameInfo info)
	{
		// Iteration holds the lock on the listener list.
		synchronized (listeners)
		{
			for (GameInfoListener listener: listeners)
			{
				listener.showGameInfo(info);
			}
		}
	}


	/**
	 * Show the game info in the info frame. The info is only shown
	 * if a refresh is awaited or if 'reply' is set.
	 *
	 * @param 	info		The info to show
	 * @param 	image		An image to show in the dialog
	 * @param	reply		true to show the info in any case
	 */
	public void showInfo(final GameInfo info, final Image image, boolean reply)
	{
		if (awaitingRefresh || reply)
		{
			// Used as the title when nothing is selected.
			String title = "Game Properties";
			Object selectedItem = getSelectedValue();

			if (null != selectedItem)
			{
				if (selectedItem instanceof ListEntry)
				{
					title = ((ListEntry) selectedItem).getText();
				}
			}

			Runnable task = new InfoTask(this, info, title, image);

			// Swing components must be changed on the event dispatch thread, so other threads
			// queue the task.
			if (SwingUtilities.isEventDispatchThread())
			{
				task.run();
			} 
			else
			{
				SwingUtilities.invokeLater(task);
			}

			// Cleared so later unsolicited replies do not pop up the window.
			awaitingRefresh = false;
		}
	}


	/**
	 * Remove all entries from the list. In addition, the
	 * GameInfoFrame refresh callback is called.
	 */
	public synchronized void clearAll()
	{
		infoFrame.onRefresh();
		model.removeAllElements();
	}


	/**
	 * Find the entry for the name. If the name is not found
	 * null is returned.
	 *
	 * @param 	name		The name of the entry
	 */
	private ListEntry<GameEntry> findEntry(String name)
	{
		ListEntry<GameEntry> result = null;

		// go backwards so the last matching entry is found
		for (int index = getCount() - 1; index >= 0; index--)
		{
			ListEntry<GameEntry> entry = entryAt(index);

			if (StringUtil.matches(name, extractName(entry)))
			{
				result = entry;
				break;
			}
		}

		return result;
	}


	/**
	 * Update the game entry in the list, i.e. replace
	 * the previous content of the entry with the same name
	 * with new data. The describe method of GameEntry is used
	 * to represent the entry to the user.
	 *
	 * @param 	game 		The game to update in the list
	 */
	public void updateGame(GameEntry game)
	{
		ListEntry<GameEntry> entry = findEntry(game.name);

		if (entry != null)
		{
			// need to preserve the status
			game.status = entry.getValue().status;
			entry.setText(game.describe(showNames));
			entry.setValue(game);
			repaint();
		}
	}


	/**
	 * Strip the starting "2P ", if any.
	 *
	 * @param 	s		The string to prepare
	 *
	 * @return	The cleaned up string
	 */
	private String stripPrefix(String s)
	{
		// Example: "2P chess" gives "chess". Only removeGame strips the prefix.
		return s.startsWith("2P ") ? s.substring(3): s;
	}


	/**
	 * Remove a game from the GameList. The matching is based
	 * on the name extracted from the entries. By removing an entry
	 * we need to tell the GameInfoFrame to stop showing the data
	 * for the removed entry, in case that is the one showing.
	 *
	 * @param 	name		The name of the GameEntry
	 */
	public void removeGame(String name)
	{
		name = stripPrefix(name);

		// Only the last matching entry is removed.
		for (int index = getCount() - 1; index >= 0; index--)
		{
			ListEntry<GameEntry> entry = entryAt(index);

			if (StringUtil.matches(name, extractName(entry)))
			{
				model.remove(index);
				break;
			}
		}

		// The cached info is dropped even when no list entry matched.
		GameInfo.remove(name);

		if (null != infoFrame)
		{
			String first = infoFrame.getFirstGameName();

			if ((null != first) && first.equals(name))
			{
				infoFrame.setVisible(false);
			}
		}
	}


	/**
	 * Request the GameInfo object for the specified name
	 *
	 * @param 	name		The name of the game
	 */
	private void requestInfo(String name)
	{
		host.enterRoom(name);
	}


	/**
	 * Join the currently selected game. The selected game
	 * is fetched from the list. Take no action in case
	 * nothing is selected.
	 * 
	 * @return true if a game was selected
	 */
	public boolean joinSelected()
	{
		return joinGame(null);
	}


	/**
	 * Color an icon with a specified color. The outside is always
	 * set to the value of 'getBackground()'.
	 *
	 * @param image			The image to color
	 * @param color			The color to set
	 *
	 * @return	The new image
	 */
	private Image colorIcon(Image image, Color color)
	{
		if (image == null)
		{
			// No icon yet, so a new one is made. createIcon calls back here with a non-null image.
			image = createIcon(color);
		} 
		else
		{
			Graphics g = image.getGraphics();

			// fill the border
			g.setColor(getBackground());
			// The whole 16x16 area is repainted first so a previous dot does not show.
			g.fillRect(0, 0, ICON_WIDTH, ICON_HEIGHT);

			g.setColor(color);
			// An 8x8 dot at (4,4) leaves a 4-pixel border on every side.
			g.fillArc(DOT_OFFSET_X, DOT_OFFSET_Y, DOT_WIDTH, DOT_HEIGHT, 0, 360);
			g.dispose();
		}

		return image;
	}


	/**
	 * Create the icon with a dot of the color specified
	 *
	 * @param color			The color for the solid fill
	 *
	 * @return	The icon
	 */
	private Image createIcon(Color color)
	{
		// createImage returns null while the list is not displayable. The entry then has no icon
		// until applyStatus creates one.
		Image item = createImage(ICON_WIDTH, ICON_HEIGHT);

		if (item != null)
		{
			colorIcon(item, color);
		}

		return item;
	}


	/**
	 * Set the background and repaint all if the
	 * list is already setup.
	 *
	 * @param c			Color to set as background
	 */
	public void setBackground(Color c)
	{
		if (backgroundReady)
		{
			super.setBackground(c);
			repaintAll();
		}
	}


	/**
	 * Update the text of all the entries in the list
	 */
	public void refreshNames()
	{
		if (model != null)
		{
			// Rebuilds texts after setShowNames changes the flag.
			for (int index = getCount() - 1; index >= 0; index--)
			{
				ListEntry<GameEntry> entry = entryAt(index);
				entry.setText(entry.getValue().describe(showNames));
			}
		}
	}


	/**
	 * Add a game to the list with a gray dot as the icon.
	 *
	 * @param 	game 		The game to add and show in the list
	 */
	public void addGame(GameEntry game)
	{
		String text = game.describe(showNames);
		ListEntry<GameEntry> newEntry =
			new ListEntry<GameEntry>(
					createIcon(Color.gray),
					text,
					game
					);

		// New entries start gray and highlighted, the same look as status 0.
		newEntry.setHighlighted(true);
		model.addElement(newEntry);
	}


	/**
	 * Repaint all entries using the status of the value field
	 */
	private void repaintAll()
	{
		if (model != null)
		{
			for (int index = getCount() - 1; index >= 0; index--)
			{
				ListEntry<GameEntry> entry = entryAt(index);
				applyStatus(entry, entry.getValue().status);
			}

			repaint();
		}
	}


	/**
	 * Apply the specified status to the entry passed
	 * to the method. Check for valid entry.
	 *
	 * @param 	entry			The entry to check
	 * @param	status			The status to apply
	 */
	private void applyStatus(ListEntry<GameEntry> entry, byte status)
	{
		if (entry != null)
		{
			Image icon = entry.getIcon();
			Image newIcon = null;

			// The status is stored even for values without a case, which leave icon and flags
			// unchanged.
			entry.getValue().status = status;

			switch (status)
			{
				// Only status 0 is highlighted. The others clear highlight and bold.
				case 0:
					newIcon = colorIcon(icon, Color.gray);
					entry.setBold(false);
					entry.setHighlighted(true);
				break;

				case 1:
					newIcon = colorIcon(icon, Color.red);
					entry.setHighlighted(false);
					entry.setBold(false);
				break;

				case 2:
					newIcon = colorIcon(icon, greenColor);
					entry.setHighlighted(false);
					entry.setBold(false);
				break;

				case 3:
				case 4:
					newIcon = colorIcon(icon, Color.yellow);
					entry.setHighlighted(false);
					entry.setBold(false);
				break;
			}

			// colorIcon draws in place, so the result is stored only when the entry had no icon
			// before.
			if ((icon == null) && (newIcon != null))
			{
				entry.setIcon(newIcon);
			}
		}
	}


	/**
	 * Set the status on a game entry in the list.
	 * The method looks for the game requested in
	 * the list and then call the method that applies
	 * the color changes that represent the status
	 * in the list.
	 *
	 * @param 	name		The name of the entry
	 * @param 	status		The status to apply
	 */
	public void setStatus(String name, byte status)
	{
		ListEntry<GameEntry> entry = findEntry(name);

		if (entry != null)
		{
			applyStatus(entry, status);
			repaint();
		}
	}


	/**
	 * Utility method to join a game. The selected game is
	 * used if there is one, otherwise the specified name.
	 * If there is neither, returns false. Otherwise the
	 * host is asked to enter the game.
	 *
	 * @param 	of		The name of the game to join
	 *
	 * @return true if game was joined
	 */
	boolean joinGame(String of)
	{
		boolean joined = false;
		String name = of;
		// The list selection wins over the argument, and only a selection marks a refresh as
		// awaited.
		String selection = getSelectedName();

		// if this was a double click get the link
		if (null != selection)
		{
			awaitingRefresh = true;
			name = selection;
		}

		// if there is a name go login
		if (name != null)
		{
			// The host is asked to enter the room for both joining and info requests.
			host.enterRoom(name);
			joined = true;
		}

		return joined;
	}


	/**
	 * ActionListener callback to handle logging on
	 * the game that is highlighted in the list.
	 * If nothing is selected no action is taken.
	 *
	 * @param 	ev 				The event to be handled
	 *
	 * @see			joinGame
	 */
	public void actionPerformed(ActionEvent ev)
	{
		// Marks the refresh before joining so the reply opens the info frame; with nothing selected
		// nothing is joined and nothing is awaited.
		if (null != getSelectedName())
		{
			awaitingRefresh = true;
		}
		joinSelected();
	}


	/**
	 * Register a listener for the list
	 *
	 * @param 	listener			The listener to add
	 */
	public void addListener(GameInfoListener listener)
	{
		listeners.add(listener);
	}


	/**
	 * Remove a listener
	 *
	 * @param 	listener			The listener to remove
	 */
	public void removeListener(GameInfoListener listener)
	{
		// Removes one registration of the listener.
		listeners.remove(listener);
	}


	/**
	 * Return the entry for the specified index. The index
	 * is 0 based. In case the specified index is not valid
	 * a 'ArrayIndexOutOfBounds' will be thrown.
	 *
	 * @param 	index 		The index to use for the lookup
	 * 
	 * @see	getElementAt
	 *
	 * @return	The entry at the index to look up
	 */
	private ListEntry<GameEntry> entryAt(int index)
	{
		return (ListEntry) getModel().getElementAt(index);
	}


	/**
	 * Return the number of elements in the list.
	 *
	 * @return	The number of elements in the list
	 */
	public int getCount()
	{
		return getModel().getSize();
	}


	/**
	 * Resort the list based on the status of the
	 * entries.
	 */
	public void sortByStatus()
	{
		// sorting again with the same sorter reverses the direction
		if (currentSorter == statusSorter)
		{
			statusSorter.toggle();
		}

		// Switching sorters keeps each sorter's previous direction.
		currentSorter = statusSorter;
		sortBy(statusSorter);
	}


	/**
	 * Resort the list based on the names of
	 * the entries.
	 */
	public void sortByName()
	{
		if (currentSorter == nameSorter)
		{
			nameSorter.toggle();
		}

		currentSorter = nameSorter;
		sortBy(nameSorter);
	}


	/**
	 * Sort the current list using the comparator passed
	 *
	 * @param 	sorter 		The comparator to use
	 */
	public void sortBy(Comparator<ListEntry<GameEntry>> sorter)
	{
		// Sorting a copy and writing it back keeps the same entry objects. Arrays.sort on objects
		// is stable, so equal entries keep their order.
		Object[] entries = model.toArray();
		ListEntry<GameEntry>[] realEntries = new ListEntry[entries.length];
		System.arraycopy(entries, 0, realEntries, 0, entries.length);
		Arrays.sort(realEntries, sorter);

		for (int i = 0; i < realEntries.length; i++)
		{
			model.setElementAt(realEntries[i], i);
		}
	}
}
