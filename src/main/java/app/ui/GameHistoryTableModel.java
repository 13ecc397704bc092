/*
 * Table model for a game history list that mixes two row kinds: a date string heading each run of
 * same-day games, and a Pair of a GameRecord with the ReplayButtonPanel shown in the last column.
 * setGames rebuilds the rows and fires a change event; getValueAt maps each column to one
 * GameRecord field. All replay buttons share one ReplayButtonListener built for the owning
 * ResultsTable.
 */
package app.ui;

import com.metaforge.util.Pair;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import javax.swing.table.AbstractTableModel;

//-----------------------------------------------------------------------------
//
// Private table model
//
//-----------------------------------------------------------------------------

class GameHistoryTableModel extends AbstractTableModel
{
	private static final long serialVersionUID = 1;

	private
		ArrayList<Object> rows;
	private
		ReplayButtonListener actionListener;
	private final
		String[] columnNames = { "Victor", "Vanquished", "Mode", "Turns", "Options", "Ending", "Duration", "Date", "Time", ""};
	private final
		SimpleDateFormat dateFormat = new SimpleDateFormat("MM/dd/yyyy");
	private final
		SimpleDateFormat longDateFormat = new SimpleDateFormat("MMMM d, yyyy");
	final ResultsTable owner;		

	GameHistoryTableModel( ResultsTable _owner )
	{
		super();
		owner = _owner;
		actionListener = new ReplayButtonListener( owner );
	}

	/**
	 * The class is taken from row 0, which after setGames with any games is a date header, so
	 * every column reports the class of a String.
	 */
	@SuppressWarnings( "rawtypes" )
	public Class getColumnClass( int column ){ return getValueAt( 0, column ).getClass(); }
	public String getColumnName( int column ){ return columnNames[ column ]; }
	public int getColumnCount(){ return columnNames.length; }
	public int getRowCount(){ if( null != rows ) return rows.size(); return 0; }

	boolean isHeaderRow( int row ){ return null != rows && (0 <= row && row < rows.size()) && rows.get( row ) instanceof String; }

	public boolean isCellEditable( int row, int column )
	{
		if( isHeaderRow( row ) ) return false;
		// Only column 9, holding the replay panel, is editable, and never on a header row.
		if( 9 ==  column ) return true; else return false; 
	}

	void setGames( ArrayList<GameRecord> games )
	{
		rows = new ArrayList<Object>();

		String ds = null;
		for( GameRecord g : games ){
			String cd = longDateFormat.format( new Date( g.timestamp ) );
			// A header is added whenever a game's formatted day differs from the previous game's:
			// two games on one day and one on the next give header, game, game, header, game. Rows
			// are not sorted here, so a day that recurs after another day gets a second header.
			if( !cd.equals( ds ) ){
				rows.add( cd );
				ds = cd; 
			}
			Pair p = new Pair();
			ReplayButton rb = new ReplayButton( owner, g.id );
			rb.setEnabled( g.ranked );
			rb.setToolTipText( g.ranked ? null : "This game is not publicly viewable" );
			ReplayButtonPanel rbp =  new ReplayButtonPanel( owner, rb );
			rbp.setToolTipText( rb.getToolTipText() );
			rb.addActionListener( actionListener );

			p.setFirst( g );
			p.setSecond( rbp );
			rows.add( p );
		}
		fireTableDataChanged();
	}

	public Object getValueAt( int row, int column )
	{
		Object v = null;

		if( 0 <= row && null != rows && row < rows.size() ){
	
			Object o = rows.get( row );
			if( o instanceof String ){
				// Header rows show the date in column 0 and blank text elsewhere; a row outside
				// the list, or no rows yet, yields null.
				return 0 == column ? o : "";
			}
	
			Pair p = (Pair) o;
	
			switch( column ){
				case 0:
					v = ((GameRecord) p.getFirst()).playerNames[0];
					break;
				case 1:
					v = ((GameRecord) p.getFirst()).playerNames[1];
					break;
				case 2:
					v = ((GameRecord) p.getFirst()).mode;
					break;
				case 3:
					v = ((GameRecord) p.getFirst()).turns;
					break;
				case 4:
					// Tags are joined with newlines, so {"a", "b"} gives "a\nb"; null tags leave
					// the cell null.
					if( null != ((GameRecord) p.getFirst()).tags ){
						v = "";
						for( int i = 0; i < ((GameRecord) p.getFirst()).tags.length; i++ ){
							v += ((GameRecord) p.getFirst()).tags[i];
							if( i < ((GameRecord) p.getFirst()).tags.length - 1 ) v += "\n";
						}
					}
					break;
				case 5:
					v = ((GameRecord) p.getFirst()).ending;
					break;
				case 6:
					v = ((GameRecord) p.getFirst()).duration;
					break;
				case 7:
					v = dateFormat.format( new Date( ((GameRecord) p.getFirst()).timestamp ) );
					break;
				case 8:
					v = ((GameRecord) p.getFirst()).time;
					break;
				case 9:
					v = p.getSecond();
					break;
			}
		}
		return v;
	} 
	
}
