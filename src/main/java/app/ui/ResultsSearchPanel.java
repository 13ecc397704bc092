/*
 * Builds a Swing form that searches game results by date range, players and checkbox filters, and
 * runs the search when one of three buttons is pressed. The constructor fills the combo boxes,
 * selects yesterday through today, and nests titled sections into two rows. actionPerformed
 * gathers the ticked filter keys and chooses a today, yesterday or range query on the
 * ResultsSearch client from the button that fired. It then passes the date-keyed results to the
 * ResultsTable and updates the count label. applyColors recolours the panel and each accent
 * section and forwards the colours to the table.
 */
package app.ui;

import com.metaforge.util.SystemSetup;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Map;
import java.util.Set;
import java.util.function.Supplier;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.border.Border;

/**
 * Search panel for game results
 */
public class ResultsSearchPanel extends JPanel implements ActionListener {
	
	private static final long serialVersionUID = 1L;
	/**
	 * Month combos hold names, while day and year combos hold Integer items that actionPerformed
	 * casts back to int.
	 */
	private JComboBox startMonth;
	private JComboBox startDay;
	private JComboBox startYear;
	private JComboBox endMonth;
	private JComboBox endDay;
	private JComboBox endYear;
	private JButton yesterdayButton;
	private JButton todayButton;
	private ResultsTable resultsTable;
	private final JButton searchButton;
	private final JLabel resultCountLabel;
	/**
	 * Each search replaces the client's stored results, and they are read back from it once the
	 * call returns.
	 */
	private ResultsSearch searchClient;
	
	/**
	 * Each key is sent as key=on when its mode box is ticked.
	 */
	public static final String PARAM_MODE_CLASSIC = "classic";
	public static final String PARAM_MODE_BARRAGE = "barrage";
	public static final String PARAM_MODE_UL = "ultlight";
	public static final String PARAM_MODE_PELOTON = "peloton";
	public static final String PARAM_MODE_RPS = "rps";
	
	private final JTextField usernameField;
	private final JTextField opponentField;
	
	/**
	 * The checkboxes for user-defined search parameters - mode
	 * such as regular classic, barrage, ult light, etc.
	 */
	private final JCheckBox[] modeBoxes;
	
	/**
	 * The checkboxes for user-defined search parameters - ending
	 * such as forfeit, disconnect, timed out, etc.
	 */
	private final JCheckBox[] endingBoxes;
	
	/**
	 * Win/Loss and Draw filters, matched to outcomeKeys by index.
	 */
	private final JCheckBox[] outcomeBoxes;
	
	JTable table;
	
	/**
	 * Label and key arrays pair up by index: box i shows labels[i] and sends keys[i]. Reordering
	 * one array without the other sends the wrong filter.
	 */
	final static String[] modeLabels = {"Classic", "Barrage", "Ult Light", "Peloton", "RPS"};
	final static String[] modeKeys = {PARAM_MODE_CLASSIC, PARAM_MODE_BARRAGE, PARAM_MODE_UL, PARAM_MODE_PELOTON, PARAM_MODE_RPS};
	final static String[] outcomeKeys = {"decision", "draw"};
	final static String[] outcomeLabels = {"Win/Loss", "Draw"};
	final static String[] endingKeys = {"flagcap", "forfeit", "cantmove", "disconnect", "timedout"};
	final static String[] endingLabels = {"Flag Captured", "Forfeit", "Cannot Move", "Disconnect", "Timed Out"};
	
	/**
	 * The month combo index is used directly as the Calendar month, so this list must stay in
	 * January-to-December order, with index 0 as January.
	 */
	final static String[] monthNames = {"January", "February", "March", "April", "May", "June", "July", "August", "September", "October", "November", "December"};
	
	private Color background = BaseGameApplet.themeColors[0][0];
	Color accentColor = BaseGameApplet.themeColors[0][1];

	/** Panels carrying the theme accent background; recolored in applyColors. */
	final java.util.List<JPanel> accentPanels = new java.util.ArrayList<JPanel>();

	/** Padded titled border shared by the search sections. */
	static Border createSectionBorder(final String title) {
		// The empty border sits inside the titled one, adding 2 pixels above the contents and 6 on
		// each other side.
		return BorderFactory.createCompoundBorder(
				BorderFactory.createTitledBorder(title),
				BorderFactory.createEmptyBorder(2, 6, 6, 6));
	}

	public ResultsSearchPanel(ResultsTable table) {
		this(table, null);
	}

	public ResultsSearchPanel(ResultsTable table,
			final Supplier<String> baseUrlSupplier) {
		super();
		searchClient = new ResultsSearch(baseUrlSupplier);
		todayButton = new JButton("Today");
		yesterdayButton = new JButton("Yesterday");
		resultCountLabel = new JLabel(" ");

		resultsTable = table;
		
		this.table = new JTable();
		
		// The sizes are fixed by hand and each loop reads labels[i], so a label array shorter than
		// its box array throws.
		modeBoxes = new JCheckBox[5];
		for(int i = 0; i < modeBoxes.length; i++) {
			modeBoxes[i] = new JCheckBox(modeLabels[i]);
		}
		
		outcomeBoxes = new JCheckBox[2];
		for(int i = 0; i < outcomeBoxes.length; i++) {
			outcomeBoxes[i] = new JCheckBox(outcomeLabels[i]);
		}
		
		endingBoxes = new JCheckBox[5];
		for(int i = 0; i < endingBoxes.length; i++) {
			endingBoxes[i] = new JCheckBox(endingLabels[i]);
		}
		
		startMonth = new JComboBox();
		endMonth = new JComboBox();

		startDay = new JComboBox();
		endDay = new JComboBox();

		startYear = new JComboBox();
		endYear = new JComboBox();

		usernameField = new JTextField(15);
		opponentField = new JTextField(15);

		for(String month : monthNames) {
			startMonth.addItem(month);
			endMonth.addItem(month);
		}

		// Every month offers days 1 to 31. Calendar's lenient set turns an impossible date such as
		// 31 February into a day in early March.
		for (int i = 1; i <= 31; i++) {
			startDay.addItem(i);
			endDay.addItem(i);
		}

		final Calendar now = Calendar.getInstance();
		// Years run from 2007 through the current year, so no future year is offered.
		for (int i = 2007; i <= now.get(now.YEAR); i++) {
			startYear.addItem(i);
			endYear.addItem(i);
		}
		
		// Start defaults to yesterday and end to today. On 1 March, add(DAY_OF_YEAR, -1) rolls
		// back to the last day of February, and on 1 January to the previous year. setSelectedItem
		// finds a match because the items are boxed Integers too.
		Calendar yesterday = Calendar.getInstance();
		yesterday.add(Calendar.DAY_OF_YEAR, -1);

		startMonth.setSelectedIndex(yesterday.get(Calendar.MONTH));
		startDay.setSelectedItem(yesterday.get(Calendar.DATE));
		startYear.setSelectedItem(yesterday.get(Calendar.YEAR));
		endMonth.setSelectedIndex(now.get(now.MONTH));
		endDay.setSelectedItem(now.get(now.DATE));
		endYear.setSelectedItem(now.get(now.YEAR));
		
		DatePanel startDatePanel = new DatePanel(this, "Start Date:", startMonth, startDay, startYear);
		DatePanel endDatePanel = new DatePanel(this, "End Date:", endMonth, endDay, endYear);
		
		CheckBoxGroupPanel modePanel = new CheckBoxGroupPanel(this, "Game Modes", modeBoxes);
		CheckBoxGroupPanel endingPanel = new CheckBoxGroupPanel(this, "Game Endings", endingBoxes);
		CheckBoxGroupPanel outcomePanel = new CheckBoxGroupPanel(this, "Game Outcomes", outcomeBoxes);
		
		JPanel searchPanelHolder;
		
		JPanel usernamePanel, opponentPanel, playersInvolvedPanel;
		
		// Accent sections are listed in accentPanels for applyColors to recolour, and their inner
		// panels are transparent so that colour shows through.
		playersInvolvedPanel = new JPanel(new GridLayout(2, 1));
		playersInvolvedPanel.setBorder(createSectionBorder("Players Involved"));
		playersInvolvedPanel.setBackground(accentColor);
		accentPanels.add(playersInvolvedPanel);
		
		usernamePanel = new JPanel(new GridLayout(2, 1));
		usernamePanel.setOpaque(false);
		usernamePanel.add(new JLabel("Username"));
		usernamePanel.add(usernameField);
		
		opponentPanel = new JPanel(new GridLayout(2, 1));
		opponentPanel.setOpaque(false);
		opponentPanel.add(new JLabel("Opponent"));
		opponentPanel.add(opponentField);
		
		playersInvolvedPanel.add(usernamePanel);
		playersInvolvedPanel.add(opponentPanel);

		// Search button gets its own row below the outcome and quick search panels.
		final JPanel searchButtonRow = new JPanel();
		searchButtonRow.setOpaque(false);
		searchButtonRow.setBorder(BorderFactory.createEmptyBorder(8, 0, 0, 0));
		searchButton = new JButton("Search");
		searchButtonRow.add(searchButton);
		// The panel listens to all three buttons, and actionPerformed tells them apart by the
		// event source.
		searchButton.addActionListener(this);

		// Quick Search: a stacked Today / Yesterday column.
		final JPanel quickSearchPanel = new JPanel(new GridLayout(2, 1));
		quickSearchPanel.setBorder(createSectionBorder("Quick Search"));
		quickSearchPanel.setBackground(accentColor);
		accentPanels.add(quickSearchPanel);
		quickSearchPanel.add(todayButton);
		quickSearchPanel.add(yesterdayButton);
		todayButton.addActionListener(this);
		yesterdayButton.addActionListener(this);

		// Outcome filters beside Quick Search.
		final JPanel leftStack = new JPanel();
		leftStack.setOpaque(false);
		leftStack.setLayout(new BoxLayout(leftStack, BoxLayout.X_AXIS));
		leftStack.add(outcomePanel);
		leftStack.add(Box.createHorizontalStrut(8));
		leftStack.add(quickSearchPanel);

		searchPanelHolder = new JPanel(new BorderLayout());
		searchPanelHolder.setOpaque(false);
		searchPanelHolder.add(BorderLayout.CENTER, leftStack);
		searchPanelHolder.add(BorderLayout.SOUTH, searchButtonRow);

		// Start and end dates stacked vertically.
		final JPanel dateLayoutPanel = new JPanel(new GridLayout(2, 1, 0, 6));
		dateLayoutPanel.setOpaque(false);
		dateLayoutPanel.add(startDatePanel);
		dateLayoutPanel.add(endDatePanel);

		// Top row: dates beside the mode and ending filters.
		final JPanel row1 = new JPanel();
		row1.setOpaque(false);
		row1.setLayout(new BoxLayout(row1, BoxLayout.X_AXIS));
		row1.add(dateLayoutPanel);
		row1.add(Box.createHorizontalStrut(8));
		row1.add(modePanel);
		row1.add(Box.createHorizontalStrut(8));
		row1.add(endingPanel);

		// Bottom row: Players Involved beside the outcome, quick search and Search controls.
		final JPanel row2 = new JPanel();
		row2.setOpaque(false);
		row2.setLayout(new BoxLayout(row2, BoxLayout.X_AXIS));
		row2.setBorder(BorderFactory.createEmptyBorder(8, 0, 0, 0));
		row2.add(playersInvolvedPanel);
		row2.add(Box.createHorizontalStrut(8));
		row2.add(searchPanelHolder);
		
		JPanel inPanel = new JPanel();
		inPanel.setOpaque(false);
		inPanel.setLayout(new BoxLayout(inPanel, BoxLayout.Y_AXIS));
		inPanel.setBorder(BorderFactory.createEmptyBorder(8, 8, 8, 8));
		inPanel.add(row1);
		inPanel.add(row2);

		// Results summary footer along the bottom.
		resultCountLabel.setBorder(BorderFactory.createEmptyBorder(0, 8, 6, 0));
		resultCountLabel.setFont(resultCountLabel.getFont().deriveFont(Font.BOLD));

		// The count label sits in SOUTH, outside the padded inner panel, so it runs along the
		// bottom edge.
		setLayout(new BorderLayout());
		setBackground(background);
		add(BorderLayout.CENTER, inPanel);
		add(BorderLayout.SOUTH, resultCountLabel);
	}
	
	/**
	 * Recolors the panel and its accent sections, and passes the colors on
	 * to the results table.
	 */
	public void applyColors(final Color background, final Color accentColor) {
		this.background = background;
		this.accentColor = accentColor;
		super.setBackground(background);
		for (final JPanel panel : accentPanels) {
			panel.setBackground(accentColor);
		}
		// Null when the panel was built without a table, as main does.
		if (resultsTable != null) {
			resultsTable.applyColors(background, accentColor);
		}
		repaint();
	}

	//ActionListener for the search buttons (either the search button or one
	//of the date-specific search buttons)
	@Override
	public void actionPerformed(final ActionEvent ae) {
		// The search blocks until the server reply is fully read. The wait cursor set here is
		// reset in the finally block on every path, including the early return for a bad range.
		final String username = usernameField.getText();
		final String opponent = opponentField.getText();
		setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		
		// Keys are added in mode, ending, outcome order, and an empty list only leaves the filter
		// terms out of the query.
		final ArrayList params = new ArrayList();
		for(int i = 0; i < modeBoxes.length; i++) {
			if(modeBoxes[i].isSelected()) params.add(modeKeys[i]);
		}
		for(int i = 0; i < endingBoxes.length; i++) {
			if(endingBoxes[i].isSelected()) params.add(endingKeys[i]);
		}
		for(int i = 0; i < outcomeBoxes.length; i++) {
			if(outcomeBoxes[i].isSelected()) params.add(outcomeKeys[i]);
		}
		try {
			if (ae.getSource() == yesterdayButton) {
				searchClient.searchYesterday(username, opponent, params);
			} else if (ae.getSource() == todayButton) {
				searchClient.searchToday(username, opponent, params);
			} else if (ae.getSource() == searchButton) {
				// The month is the combo index, 0 for January, matching Calendar.MONTH; day and
				// year are the selected Integer items.
				final int month_start = startMonth.getSelectedIndex();
				final int day_start = (Integer) startDay.getSelectedItem();
				final int year_start = (Integer) startYear.getSelectedItem();

				final int month_end = endMonth.getSelectedIndex();
				final int day_end = (Integer) endDay.getSelectedItem();
				final int year_end = (Integer) endYear.getSelectedItem();
				
				// Checked before any request is made. A start of 5 March 2024 and an end of 4
				// March 2024 puts start after end, so a warning shows and nothing is sent.
				if (isInvalidRange(month_start, day_start, year_start, month_end, day_end, year_end)) {
					JOptionPane.showMessageDialog(this, "Start date must be on or before the end date.", "Invalid Date Range", JOptionPane.WARNING_MESSAGE);
					return;
				}
				searchClient.searchRange(month_start, day_start, year_start,
						month_end, day_end, year_end, username, opponent, params);
			}
			// The client keeps the last parsed map, grouped by the server's Date: lines.
			final Map<String, Set<GameRecord>> results = searchClient.getResults();
			if ( resultsTable != null ) resultsTable.setResults(results);
			// Counts games across all date groups: sets of 3 and 2 give "5 Results.", while a
			// single game reads "1 Result.".
			int resultCount = 0;
			if(results != null) {
				for(Set<GameRecord> dateSet : results.values()) resultCount += dateSet.size();
			}
			resultCountLabel.setText(resultCount == 1 ? "1 Result." : resultCount + " Results.");
			// The table and the label are already updated before this dialog shows.
			if(results == null || results.isEmpty()) {
				JOptionPane.showMessageDialog(this, "No games matched this search.", "No Results Found", JOptionPane.INFORMATION_MESSAGE);
			}
		} catch (IOException ioe) {
			// The table and count are only set after a search returns, so on a connection or read
			// failure they keep the previous search's contents.
			showError(ioe);
		} finally {
			setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
		}
	}
	
	/**
	 * A search range is invalid when the start date falls after the end date.
	 */
	private boolean isInvalidRange(final int startMonth, final int startDay, final int startYear,
			final int endMonth, final int endDay, final int endYear) {
		// clear() zeroes the time fields, so both dates compare at midnight and equal days pass.
		// Only a start strictly after the end is rejected.
		final Calendar start = Calendar.getInstance();
		start.clear();
		start.set(startYear, startMonth, startDay);

		final Calendar end = Calendar.getInstance();
		end.clear();
		end.set(endYear, endMonth, endDay);

		return start.after(end);
	}
	
	private void showError(final IOException ioe) {
		// The stack trace goes to standard error as well as the message dialog.
		ioe.printStackTrace();
		JOptionPane.showMessageDialog(this, "Could not reach the results server:\n" + ioe.getMessage(), "Search Failed", JOptionPane.ERROR_MESSAGE);
	}

	/**
	 * Runs the panel alone with no results table. A failed SystemSetup.init is printed and startup
	 * continues.
	 */
	public static void main(String[] args) {
		try {
			SystemSetup.init();
		} catch ( Exception e ) {
			e.printStackTrace();
		}
		final ResultsSearchPanel window = new ResultsSearchPanel(null);
		final AppFrame super_window = new AppFrame("Results");
		super_window.getContentPane().add(window);
		super_window.pack();
		super_window.setVisible(true);
	}
}
