/*
 * Lets a voter rank ten players for a poll, either as an applet in a browser or in a standalone
 * frame. Player names are read one per line from a URL into a list. The >> and << buttons move
 * names between that list and ten read-only rank fields. A RankButton marks one field as selected
 * (red text, index kept in selectedRank), and + and - swap the selected field with its neighbour.
 * Submit checks the ballot and, in applet mode, asks the browser to open a URL that carries the
 * encoded ranking, username and password. appletMode must be set before buildUi runs, which the
 * two constructors and init arrange.
 */
package app.ui;

import java.applet.Applet;
import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.Label;
import java.awt.List;
import java.awt.Panel;
import java.awt.TextField;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

public class PollApplet extends Applet implements ActionListener {

	private static final long serialVersionUID = 1L;

	/**
	 * Names not yet placed in a rank field.
	 */
	List players;

	/**
	 * Ten slots where index 0 is rank 1; an empty text means the slot is free.
	 */
	TextField[] rankFields;

	RankButton[] rankButtons;

	TextField usernameField;

	TextField passwordField;

	Label messageLabel;

	/**
	 * Set to this in buildUi; RankButton reaches the selection through it, so it must be set
	 * before any rank button can be clicked.
	 */
	PollApplet self;

	Button moveRightButton;

	Button moveLeftButton;

	Button rankUpButton;

	Button rankDownButton;

	Button submitButton;

	Button sortButton;

	Button cancelButton;

	Button clearButton;

	/**
	 * Index of the rank field shown in red, or -1 when no field is selected.
	 */
	int selectedRank;

	/**
	 * True only when the no-argument constructor created the applet. It decides whether a Cancel
	 * button exists, where Submit sends the ballot, and whether status text goes to the browser.
	 */
	boolean appletMode;

	private static final String USER_LIST_PARAM = "userlist";

	/**
	 * Runs after the no-argument constructor in applet mode, taking the list location from the
	 * userlist parameter.
	 */
	public void init() {
		buildUi(getParameter(USER_LIST_PARAM));
	}

	public void buildUi(String userList) {
		final String HELVETICA = "Helvetica";
		final String PLAYERS_LABEL = "Players";
		final String MOVE_TO_RANK = ">>";
		final String MOVE_FROM_RANK = "<<";
		final String RANK_LABEL = "Ranking";
		final String INCREMENT = "+";
		final String DECREMENT = "-";
		final String USERNAME_LABEL = "Username";
		final String PASSWORD_LABEL = "Password";
		final String BUTTON_SUBMIT = "Submit";
		final String BUTTON_SORT = "Sort";
		final String BUTTON_CLEAR = "Clear";
		final String BUTTON_CANCEL = "Cancel";

		selectedRank = -1;

		self = this;

		setLayout(new BorderLayout(2, 2));

		Panel centerPanel = new Panel();
		centerPanel.setLayout(new FlowLayout());

		Font helvetica16Bold = new Font(HELVETICA, Font.BOLD, 16);

		Panel leftPanel = new Panel();
		leftPanel.setLayout(new BorderLayout());

		Label playersLabel = new Label(PLAYERS_LABEL);
		playersLabel.setAlignment(Label.CENTER);
		playersLabel.setFont(helvetica16Bold);
		leftPanel.add("North", playersLabel);

		players = new List(15);

		rankFields = new TextField[10];

		// Single selection keeps getSelectedIndex and getSelectedItem on the same name for the >>
		// button.
		players.setMultipleMode(false);
		// This runs before messageLabel exists, so a load error passed to showStatus skips the
		// label, and outside applet mode it is not shown at all.
		loadPlayers(userList);
		leftPanel.add("Center", players);

		Panel movePanel = new Panel();
		GridLayout ml = new GridLayout(2, 1, 5, 5);
		movePanel.setLayout(ml);

		moveRightButton = new Button(MOVE_TO_RANK);
		moveLeftButton = new Button(MOVE_FROM_RANK);
		moveRightButton.addActionListener(self);
		moveLeftButton.addActionListener(self);
		moveRightButton.setFont(helvetica16Bold);
		moveLeftButton.setFont(helvetica16Bold);
		movePanel.add(moveRightButton);
		movePanel.add(moveLeftButton);

		Panel rightPanel = new Panel();
		// Eleven rows: the heading plus one row per rank.
		rightPanel.setLayout(new GridLayout(11, 1));
		Label rankLabel = new Label(RANK_LABEL);
		rankLabel.setAlignment(Label.CENTER);
		rankLabel.setFont(helvetica16Bold);
		rightPanel.add(rankLabel);

		rankButtons = new RankButton[10];
		for (int i = 0; i < 10; i++) {
			rankFields[i] = new TextField(30);
			rankFields[i].setEditable(false);
			// The label is the 1-based rank and the stored index is 0-based; for example index 2
			// gets the label "3". Each button is its own listener.
			rankButtons[i] = new RankButton(this, String.valueOf(i + 1), i);
			rankButtons[i].addActionListener(rankButtons[i]);
			Panel temp = new Panel();
			temp.add(rankButtons[i]);
			temp.add(rankFields[i]);
			rightPanel.add(temp);
		}

		Panel rankButtonP = new Panel();
		ml = new GridLayout(2, 1, 5, 5);
		rankButtonP.setLayout(ml);
		rankUpButton = new Button(INCREMENT);
		rankDownButton = new Button(DECREMENT);
		rankUpButton.setFont(helvetica16Bold);
		rankDownButton.setFont(helvetica16Bold);
		rankButtonP.add(rankUpButton);
		rankButtonP.add(rankDownButton);
		rankUpButton.addActionListener(self);
		rankDownButton.addActionListener(self);

		Panel bottomPanel = new Panel();
		bottomPanel.setLayout(new BorderLayout(5, 5));

		Panel textPanel = new Panel();
		ml = new GridLayout(3, 1);
		textPanel.setLayout(ml);

		// username field
		Panel namePanel = new Panel();
		Label nameLabel = new Label(USERNAME_LABEL);
		nameLabel.setAlignment(Label.CENTER);
		usernameField = new TextField(20);
		namePanel.add(nameLabel);
		namePanel.add(usernameField);

		Panel passwordPanel = new Panel();
		Label passwordLabel = new Label(PASSWORD_LABEL);
		passwordLabel.setAlignment(Label.CENTER);
		passwordField = new TextField(20);
		passwordField.setEchoChar('*');
		passwordPanel.add(passwordLabel);
		passwordPanel.add(passwordField);

		// status label field below text fields
		messageLabel = new Label();
		messageLabel.setAlignment(Label.CENTER);
		messageLabel.setForeground(Color.red);

		textPanel.add(messageLabel);
		textPanel.add(namePanel);
		textPanel.add(passwordPanel);

		Panel iPanel = new Panel();

		submitButton = new Button(BUTTON_SUBMIT);
		sortButton = new Button(BUTTON_SORT);
		clearButton = new Button(BUTTON_CLEAR);

		// cancelButton stays null in applet mode, so each later use checks appletMode first.
		if (!appletMode) {
			cancelButton = new Button(BUTTON_CANCEL);
		}

		submitButton.addActionListener(self);
		sortButton.addActionListener(self);
		clearButton.addActionListener(self);

		if (!appletMode)
			cancelButton.addActionListener(self);

		iPanel.add(submitButton);
		iPanel.add(sortButton);
		iPanel.add(clearButton);

		if (!appletMode)
			iPanel.add(cancelButton);

		bottomPanel.add("Center", textPanel);
		bottomPanel.add("South", iPanel);

		centerPanel.add(leftPanel);
		centerPanel.add(movePanel);
		centerPanel.add(rightPanel);
		centerPanel.add(rankButtonP);
		add("Center", centerPanel);

		add("South", bottomPanel);

	}

	public PollApplet() {
		appletMode = true;
	}

	public PollApplet(String userList) {
		appletMode = false;
		buildUi(userList);
	}

	/**
	 * Bubble sort done in place on the list items, ignoring case, repeating passes until a pass
	 * makes no swap; n names take at most n passes. The list is hidden while items are replaced,
	 * and the wait cursor shows during the sort.
	 */
	protected void sortPlayers() {
		setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		synchronized (players) {
			players.setVisible(false);
			boolean changed;
			do {
				changed = false;
				for (int i = 0; i < (players.getItemCount() - 1); i++) {
					String s0 = players.getItem(i);
					String s1 = players.getItem(i + 1);
					// Example: "bob" and "Alice" compare as "bob" against "alice", the result is
					// positive, so the two swap.
					if (s0.toLowerCase().compareTo(s1.toLowerCase()) > 0) {
						String temp = s0;
						// s0 is already saved in temp, so item i+1 can overwrite slot i first.
						players.replaceItem(players.getItem(i + 1), i);
						players.replaceItem(temp, i + 1);
						changed = true;
					}
				}
			} while (changed);
			players.setVisible(true);
		}
		setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
	}

	/**
	 * Out-of-range indexes do nothing. That is how + on rank 1 (j = -1), - on rank 10 (j = 10), or
	 * either with no selection (i = -1) are ignored. When one swapped slot is the selected one,
	 * the red highlight moves with its text; for example, selected 4 swapped with 3 leaves 3
	 * selected.
	 */
	protected void swapRanks(int i, int j) {
		if (i >= 0 && j >= 0 && i < rankFields.length && j < rankFields.length) {
			String temp = rankFields[i].getText();
			rankFields[i].setText(rankFields[j].getText());
			rankFields[j].setText(temp);

			int n = -1;
			if (selectedRank >= 0) {
				rankFields[selectedRank].setForeground(Color.black);
				if (i == selectedRank) {
					n = j;
				} else if (j == selectedRank) {
					n = i;
				}
			}

			if (n >= 0) {
				rankFields[n].setForeground(Color.red);
				selectedRank = n;
			}
		}
	}

	/**
	 * Adds each line, empty lines included, with the platform default charset. The finally block
	 * closes the reader even when a read fails; on any IOException the sort is skipped and the
	 * error goes to showStatus.
	 */
	protected void loadPlayers(String userList) {
		try {
			URL u = new URL(userList);
			BufferedReader bi = new BufferedReader(new InputStreamReader(u.openStream()));
			String str = null;

			try {
				do {
					str = bi.readLine();
					if (str != null)
						players.add(str);
				} while (null != str);
			}
			finally {
				bi.close();
			}
			sortPlayers();
		}
		catch (IOException e) {
			showStatus(e.toString());
		}
	}

	public int getSelectedRank() {
		return selectedRank;
	}

	public void setSelectedRank(int n) {
		selectedRank = n;
	}

	public void actionPerformed(ActionEvent event) {
		Object obj = event.getSource();

		// Submit leaves the previous message in place unless it reports a new one.
		if (obj != submitButton)
			showStatus("");

		if (rankUpButton == obj) {
			swapRanks(self.getSelectedRank(), self.getSelectedRank() - 1);
		} else if (rankDownButton == obj) {
			swapRanks(self.getSelectedRank(), self.getSelectedRank() + 1);
		} else if (moveLeftButton == obj) {
			// Returns the selected name to the end of the player list, unsorted, and clears the
			// selection.
			if (selectedRank >= 0 && rankFields[selectedRank].getText() != null
					&& rankFields[selectedRank].getText().length() > 0) {
				players.add(rankFields[selectedRank].getText());
				rankFields[selectedRank].setText("");
				rankFields[selectedRank].setForeground(Color.black);
				selectedRank = -1;
			}
		} else if (moveRightButton == obj) {
			// Fills the first empty rank slot; when all ten slots are full, nothing moves.
			int index = players.getSelectedIndex();
			if (players.getSelectedItem() != null) {
				for (int i = 0; i < rankFields.length; i++) {
					if (rankFields[i].getText() == null
							|| rankFields[i].getText().length() < 1) {
						rankFields[i].setText(players.getSelectedItem());
						players.remove(index);
						break;
					}
				}
			}
		} else if (!appletMode && cancelButton == obj) {
			System.exit(0);
		} else if (sortButton == obj) {
			sortPlayers();
		} else if (submitButton == obj) {
			boolean okay = true;
			// In applet mode a missing cgiURL parameter makes the ballot fail with no message.
			// Outside applet mode this fixed string is never opened, because a valid ballot exits
			// first.
			String url = (appletMode) ? getParameter("cgiURL") : "file://d:/";
			if (null == url) {
				okay = false;
			} else if (usernameField.getText().length() < 1
					|| passwordField.getText().length() < 1) {
				showStatus("Missing username & password.");
				okay = false;
			} else {
				// The query is the ten encoded names in rank order, then the username and
				// password, all joined by & with no parameter names, for example
				// ?A&B&...&J&user&pass.
				url += "?";
				for (int i = 0; i < rankFields.length; i++) {
					// After the first empty slot okay stays false, so later slots are skipped and
					// only one message shows.
					if (okay) {
						if (rankFields[i].getText() == null
								|| rankFields[i].getText().length() < 1) {
							okay = false;
							showStatus("Ballot incomplete.");
						} else {
							url += URLEncoder.encode(rankFields[i].getText(), StandardCharsets.UTF_8) + "&";
						}
					}
				}
			}
			if (okay) {
				// The comparison ignores case, so a user named Bob cannot place bob at rank 1.
				if (rankFields[0].getText().equalsIgnoreCase(usernameField.getText())) {
					okay = false;
					showStatus("Cannot rank yourself #1.");
				}
			}
			if (okay) {
				// Standalone mode exits on a valid ballot without sending it.
				if (!appletMode) {
					System.exit(0);
				} else {
					url += URLEncoder.encode(usernameField.getText(), StandardCharsets.UTF_8) + "&"
							+ URLEncoder.encode(passwordField.getText(), StandardCharsets.UTF_8);
					try {
						URL u = new URL(url);
						showStatus("Submitting ballot.");
						// The browser navigates to the ballot URL; no reply is read here.
						getAppletContext().showDocument(u);
					}
					catch (MalformedURLException e) {
						showStatus("Illegal URL: " + url);
					}
				}
			}
		} else if (clearButton == obj) {
			// Each filled slot goes back to the end of the player list in rank order, unsorted.
			for (int i = 0; i < rankFields.length; i++) {
				if (rankFields[i].getText() != null && rankFields[i].getText().length() > 0) {
					players.add(rankFields[i].getText());
					rankFields[i].setText("");
				}
			}
			if (selectedRank >= 0) {
				rankFields[selectedRank].setForeground(Color.black);
				selectedRank = -1;
			}
		}
	}

	/**
	 * Writes to the label once it exists. In applet mode the text also goes to the browser status
	 * bar through super.showStatus, which needs the applet context that only a browser supplies.
	 */
	@Override
	public void showStatus(String s) {
		// the label does not exist yet while the player list is loading
		if (messageLabel != null)
			messageLabel.setText(s);
		if (appletMode)
			super.showStatus(s);
	}

	/**
	 * Runs the poll in a Frame; the constructor loads the list and builds the UI before the frame
	 * is packed.
	 */
	public static void main(String[] args) {
		String userList = "http://www.poll.example/webstratego/wwwboard/wsreg_pwdatabase";

		Frame f = new Frame("Poll");

		PollApplet p = new PollApplet(userList);
		f.add(p);

		f.pack();
		f.setVisible(true);

	}

}
