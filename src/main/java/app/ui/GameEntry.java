package app.ui;

import com.metaforge.util.StringUtil;

/**
 * GameEntry is used to hold the information known about a game maintained
 * by the server. It has a describe method for display in a list.
 * The status field allows visual indication of state information about
 * the game.
 */
public class GameEntry
{
	public String name;
	public String alias;
	/**
	 * Seats of zero or NO_SEAT are never shown by describe.
	 */
	public short seat				= NO_SEAT;
	public short aliasSeat			= NO_SEAT;
	public String note;
	public boolean starred;
	/**
	 * Status 0 is drawn gray. GameList.applyStatus colors 1 to 4 and leaves other values
	 * uncolored.
	 */
	public byte status				= 0;
	public final static short NO_SEAT		= -1;
	public final static byte NO_STATUS	= -1;

	/**
	 * Set the status of the entry. The status needs to be supported
	 * by the UI logic in GameList.
	 *
	 * @param status	The new status
	 */
	public void setStatus(byte status)
	{
		this.status = status;
	}


	/**
	 * Return a description of the entry. In case there is
	 * an alias, the alias is shown together with the name. If includeSeat
	 * is set and a seat is > 0 the string includes that information.
	 *
	 * @param 	includeSeat			true if the seat should be included
	 *
	 * @return the description as a string
	 */
	public String describe(boolean includeSeat)
	{
		StringBuilder sb = new StringBuilder();

		// Example: seat 3, name "foo", no alias, note "x", starred gives "#3 foo (x) *".
		if ((includeSeat) && (seat > 0))
		{
			sb.append("#");
			sb.append(seat);
			sb.append(" ");
		}

		sb.append(this.name);
		// The name is always followed by a blank. GameList.extractName relies on it to find where
		// the name ends.
		sb.append(" ");

		if (!StringUtil.isEmpty(alias))
		{
			sb.append("/");
			sb.append(" ");

			if ((includeSeat) && (aliasSeat > 0))
			{
				sb.append("#");
				sb.append(aliasSeat);
				sb.append(" ");
			}

			// Example with alias "bar" and alias seat 5: "#3 foo / #5 bar".
			sb.append(alias);
		}

		// note and star are only shown for entries without an alias

		if (StringUtil.isEmpty(alias))
		{
			if (!StringUtil.isEmpty(note))
			{
				sb.append("(");
				sb.append(note);
				sb.append(")");
			}

			if (starred)
			{
				sb.append(" ");
				sb.append("*");
			}
		}

		return sb.toString();
	}
}
