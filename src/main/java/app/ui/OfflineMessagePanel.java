/*
 * Shows offline player messages in a read-only three-column table, with the selected message's
 * text in a text area and Reply, Delete and optional Close buttons. The button listeners are
 * separate package classes that work directly on this panel's package-private fields: the table,
 * the model, the body area, the handlers and the owner name and id. Selecting a row copies its
 * Message column into the body area. addMessage appends rows whose time is formatted with the
 * default locale.
 */
package app.ui;

import com.metaforge.olg.PlayerMessage;
import com.metaforge.util.Messages;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Image;
import java.text.DateFormat;
import java.util.Date;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.ListSelectionModel;
import javax.swing.border.TitledBorder;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.DefaultTableModel;

public class OfflineMessagePanel extends JPanel implements ListSelectionListener
{
	private static final long serialVersionUID = 1L;

	/**
	 * Other code depends on this order: ReplyListener reads column 0 as the sender, and
	 * valueChanged reads column 2 as the text.
	 */
	private static final String[] COLUMN_NAMES =
		new String[] {"From","Date/Time","Message"};

	final JTable messageTable;
	final DefaultTableModel tableModel;
	private final DateFormat dateFormat;
	final JTextArea bodyArea;

	private final ImageButton deleteButton;
	private final ImageButton closeButton;
	final ImageButton replyButton;
	private final JPanel buttonPanel;

	/**
	 * Both may be null: without replyHandler the Reply button disables itself when pressed, and
	 * without messenger no link is opened.
	 */
	ServerApi replyHandler;
	BrowserLauncher messenger;
	/**
	 * Set only through setCloseListener, which also shows the Close button.
	 */
	MessageCloseCallback closeListener;

	/**
	 * Passed through to buildReplyUrl; both are null when the two-argument constructor is used.
	 */
	String ownerName;
	String ownerId;

	public void valueChanged(ListSelectionEvent e) {
		// Skips intermediate events while a selection is being dragged, so the body updates once
		// for the final row.
		if(e.getValueIsAdjusting()) return;
		int row = messageTable.getSelectedRow();
		// With no selection (row -1), the body keeps its current text.
		if( row >= 0 ) {
			bodyArea.setText((String)tableModel.getValueAt(row,2));
		}
	}

	public void setCloseListener(MessageCloseCallback closeListener) {
		// A null callback is ignored rather than clearing; a second call replaces the callback,
		// and Swing moves the already added button to the end instead of adding a copy.
		if( null != closeListener ) {
			this.closeListener = closeListener;
			buttonPanel.add(closeButton);
		}
	}

	public void clearCloseListener() {
		closeListener = null;
		buttonPanel.remove(closeButton);
	}

	public OfflineMessagePanel(ServerApi replyHandler, BrowserLauncher messenger) {
		this(replyHandler, messenger, null, null);
	}

	public OfflineMessagePanel(
		ServerApi replyHandler,
		BrowserLauncher messenger,
		String ownerName,
		String ownerId)
	{
		this(replyHandler,messenger,ownerName,ownerId, null);
	}

	public OfflineMessagePanel(
		ServerApi replyHandler,
		BrowserLauncher messenger,
		String ownerName,
		String ownerId,
		Image[] buttonIcons )
	{
		this.ownerName = ownerName;
		this.ownerId = ownerId;
		this.replyHandler = replyHandler;
		this.messenger = messenger;

		// Starts with zero rows; the model refuses cell edits, so rows change only through addRow
		// and removeRow.
		tableModel = new ReadOnlyTableModel(this,COLUMN_NAMES, 0 );

		messageTable = new JTable(tableModel);
		// Single selection makes getSelectedRow the one row that Reply and Delete act on.
		messageTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION );
		messageTable.setPreferredScrollableViewportSize(new Dimension(500, 70));
		messageTable.setFillsViewportHeight(true);
		ListSelectionModel sel = messageTable.getSelectionModel();
		// The reselection done by DeleteListener also arrives here and fills the body with the
		// newly selected message.
		sel.addListSelectionListener(this);

		// Uses the default locale and time zone in effect when the panel is built.
		dateFormat = DateFormat.getDateTimeInstance();

		bodyArea= new JTextArea(4,40);
		bodyArea.setEditable(false);
		bodyArea.setBorder(new TitledBorder(Messages.get("MESSAGE", "Message")));

		buttonPanel = new JPanel();
		deleteButton = new ImageButton(buttonIcons, Messages.get("DELETE", "Delete"));
		replyButton  = new ImageButton(buttonIcons,  Messages.get("REPLY", "Reply"));
		// Created with the others but added to the button panel only when setCloseListener
		// receives a callback.
		closeButton  = new ImageButton(buttonIcons,  Messages.get("CLOSE", "Close"));
		buttonPanel.add(replyButton);
		buttonPanel.add(deleteButton);

		replyButton.addActionListener(new ReplyListener(this));
		closeButton.addActionListener(new MessageCloseListener(this));
		deleteButton.addActionListener(new DeleteListener(this));

		JScrollPane scrollPane = new JScrollPane(messageTable);
		setLayout(new BorderLayout());

		add(BorderLayout.NORTH, scrollPane );
		add(BorderLayout.CENTER, bodyArea );
		add(BorderLayout.SOUTH, buttonPanel );
	}

	public void addMessage( PlayerMessage msg ) {
		String[] colValues = new String[3];
		colValues[0] = msg.getSender();
		// The timestamp is taken as milliseconds since the epoch.
		colValues[1] = dateFormat.format(new Date(msg.getTimestamp()));
		colValues[2] = msg.getText();
		tableModel.addRow(colValues);
	}
}
