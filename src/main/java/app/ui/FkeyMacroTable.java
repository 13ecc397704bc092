package app.ui;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLConnection;
import java.util.Hashtable;
import java.util.StringTokenizer;

/**
 * FkeyMacroTable loads and provides access to a map of
 * numeric ids to names.
 */
public class FkeyMacroTable
{
	/**
	 * Id to name. A later line with the same id replaces the earlier one.
	 */
	private Hashtable<Integer, String> names = new Hashtable<Integer, String>();

	/**
	 * Construct a FkeyMacroTable
	 */
	public FkeyMacroTable()
	{
	}

	/**
	 * Construct a FkeyMacroTable and load the names from a resource
	 *
	 * @param	resource		The resource that contains the names
	 *
	 * @exception	IOException	If the data cannot be accessed
	 */

	public FkeyMacroTable(URL resource)
		throws IOException
	{
		this();
		load(resource);
	}

	/**
	 * Load the names from the specified resource
	 *
	 * @param	resource 		The resource to load from
	 *
	 * @exception	IOException	If the data cannot be accessed
	 */

	public void load(URL resource)
		throws IOException
	{
		// Opening happens before the clear, so a resource that cannot be opened leaves the
		// previous names intact.
		URLConnection in 		= resource.openConnection();
		in.connect();
		InputStream inStream	= in.getInputStream();
		BufferedReader reader	= new BufferedReader(new InputStreamReader(inStream));
		String inputLine;

		// Any earlier names are dropped before reading. A NumberFormatException from a bad id
		// leaves the names read so far.
		names.clear();

		try
		{
			do
			{
				inputLine = reader.readLine();

				// Lines of two characters or fewer, and lines not split into exactly two tokens, are
				// skipped.
				if ((null != inputLine) && (inputLine.length() > 2))
				{
					// Tab and backslash both separate fields, e.g. "12\tChess" gives id 12 and name
					// "Chess".
					StringTokenizer tokens	= new StringTokenizer(inputLine, "\\\n\t");

					if (2 == tokens.countTokens())
					{
						int id				= Integer.parseInt(tokens.nextToken());
						String name		= tokens.nextToken();
						names.put(new Integer(id), name);
					}
				}
			} while (inputLine != null);
		}
		finally
		{
			reader.close();
		}
	}


	/**
	 * Return the name associated with the specified id
	 *
	 * @param	id		The id
	 *
	 * @return	The name or null if not known
	 */

	public String nameOf(int id)
	{
		return names.get(new Integer(id));
	}
}
