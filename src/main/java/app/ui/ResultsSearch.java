package app.ui;

import com.metaforge.util.SystemSetup;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.util.Calendar;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Supplier;

/**
 * Client for the online results search server. Sends a query to
 * {@code results.srv}, parses the CSV response into a per-date map of
 * {@link GameRecord}s, and exposes the parsed data for the UI panels.
 */
public class ResultsSearch {
	/**
	 * Keyed by the text after each "Date:" line. Null until the first fetch; after that the same
	 * map is cleared and refilled, so a map already returned by getResults also shows later
	 * searches.
	 */
	private HashMap<String,Set<GameRecord>> results;
	private static final String DEFAULT_URL = "https://league.example/olg/games/results.srv?";
	private final Supplier<String> baseUrlSupplier;
	
	/** Uses the default results server URL. */
	public ResultsSearch() {
		this(null);
	}
	
	/**
	 * @param baseUrlSupplier supplies the results server base URL; the
	 *        results page path is appended to whatever it returns. May be
	 *        null or return null/empty to fall back to the default URL.
	 */
	public ResultsSearch(final Supplier<String> baseUrlSupplier) {
		this.baseUrlSupplier = baseUrlSupplier;
	}
	
	private String baseUrl() {
		final String base = baseUrlSupplier == null ? null : baseUrlSupplier.get();
		return (base == null || base.isEmpty()) ? DEFAULT_URL : base + "/results.srv?";
	}

	/**
	 * @return The results from a search, organized by date.
	 */
	public Map<String,Set<GameRecord>> getResults() {
		return results;
	}
	
	/**
	 * Replaces the stored results with the parsed response and returns the HTTP status code. Data
	 * rows are grouped under the most recent "Date:" line, and rows before any such line share one
	 * key.
	 */
	int fetchResults(final String url) throws IOException {
		int response_code = 0;
		HttpURLConnection http_conn = null;
		URLConnection conn;
		System.err.println("ResultsSearch: requesting " + url);

		conn = new URL(url).openConnection();
		conn.setDoInput(true);
		conn.setDoOutput(false);
		conn.setUseCaches(false);

		conn.connect();
		BufferedReader reader = null;
		try {
			if ( conn instanceof HttpURLConnection )
			{
				http_conn = (HttpURLConnection) conn;
				response_code = http_conn.getResponseCode();
				reader = new BufferedReader(new InputStreamReader(conn.getInputStream(), "UTF-8"));
			}
			String in = null;
			int line_count = 0;
			String date = "";
			// Clearing rather than reallocating keeps the map object that getResults already handed
			// out.
			if(results == null) results = new HashMap<String,Set<GameRecord>>();
			else results.clear();
			do {
				in = reader.readLine();
				if (in != null) {
					if ( in.startsWith("Date:")) {
						// Drops "Date:" plus one separator character, so the line "Date: X" gives the
						// key "X".
						date = in.substring(6);
					} else if (in.length() > 2) {
						//look for comma-delimited fields
						String[] fields = in.split(",");
						// Only rows with exactly 13 comma-separated fields become records. Other rows
						// are dropped silently, so a value that contains a comma loses the whole row.
						if ( fields.length == 13 ) {
							final GameRecord rec = new GameRecord(this, fields);
							Set<GameRecord> set;
							if ( !results.containsKey(date) ) {
								set = new HashSet<GameRecord>();
								results.put(date, set);
							} else {
								set = results.get(date);
							}
							// GameRecord keeps Object identity equality, so every parsed row adds an
							// entry, even a repeated one.
							set.add(rec);
						}
					}
					// Counts every non-null line, including date headers and dropped rows; used only
					// in the log line.
					line_count++;
				}
			} while (in != null);
			System.err.println("ResultsSearch: response=" + response_code
					+ " lines=" + line_count + " dateGroups=" + results.size());
		} finally {
			// Close errors are ignored so that the status code is still returned.
			try {
				if ( reader != null ) reader.close();
				if ( http_conn != null ) http_conn.disconnect();
			} catch ( IOException ioe ) {}
		}
		
		return response_code;
	}
	
	/**
	 * Runs a search against the online results server over the given date range.
	 * 
	 * @param month_start the integer representation of the starting month of the search.
	 * @param username look for games played by this user
	 * @param opponent look for games against this opponent
	 * @param filter_keys filter keys that are switched on in the query
	 */
	void searchRange(final int month_start, final int day_start, final int year_start,
			final int month_end, final int day_end, final int year_end,
			final String username, final String opponent, final List<String> filter_keys) throws IOException
	{
		final Calendar range_start = Calendar.getInstance();
		range_start.set(Calendar.YEAR, year_start);
		// Calendar.MONTH is zero-based, so month_start is 0 for January, matching the month combo
		// box index.
		range_start.set(Calendar.MONTH, month_start);
		// Other fields stay at the current time of day. The lenient Calendar rolls over impossible
		// days; for example, day 31 with month index 1 moves into March.
		range_start.set(Calendar.DATE, day_start);
		

		final Calendar range_end = Calendar.getInstance();
		range_end.set(Calendar.YEAR, year_end);
		range_end.set(Calendar.MONTH, month_end);
		range_end.set(Calendar.DATE, day_end);

		final String search_url = buildQuery(range_start, range_end, username, opponent,
				filter_keys);

		fetchResults(search_url);
	}
	
	/**
	 * Runs a search against the online results server using today's date.
	 * 
	 * @param username look for games played by this user
	 * @param opponent look for games against this opponent
	 * @param filter_keys filter keys that are switched on in the query
	 */
	void searchToday(final String username, final String opponent, final List<String> filter_keys) throws IOException
	{
		final Calendar range_start = Calendar.getInstance();
		// Both ends share one Calendar instance, and buildQuery only reads it.
		final Calendar range_end = range_start;
		final String search_url = buildQuery(range_start, range_end, username, opponent,
				filter_keys);
		fetchResults(search_url);
	}
	
	/**
	 * Runs a search against the online results server to query games from yesterday.
	 * 
	 * @param username look for games played by this user
	 * @param opponent look for games against this opponent
	 * @param filter_keys filter keys that are switched on in the query
	 */
	void searchYesterday(final String username, final String opponent, final List<String> filter_keys) throws IOException
	{
		final Calendar range_start = Calendar.getInstance();
		// Adding to DAY_OF_YEAR crosses year boundaries, so on January 1 this gives December 31 of
		// the previous year.
		range_start.add(Calendar.DAY_OF_YEAR, -1);
		final Calendar range_end = range_start;

		final String search_url = buildQuery(range_start, range_end, username, opponent,
				filter_keys);
		fetchResults(search_url);
	}
	
	/** URL-encodes a user-entered query value. */
	private static String encode(final String value) {
		try {
			return URLEncoder.encode(value, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			// UTF-8 is always supported by the JVM, so this fallback is not expected to run.
			return value;
		}
	}
	
	/**
	 * Builds the GET query: start/end month, day and year, user, opponent, plain=1, each filter
	 * key as key=on, then action=SEARCH. Null names become empty. filter_keys must be non-null, and
	 * its keys are appended unencoded.
	 */
	String buildQuery(final Calendar range_start, final Calendar range_end,
			String username, String opponent, final List<String> filter_keys) {
		if ( username == null ) username = "";
		if ( opponent == null ) opponent = "";
		// The builder is borrowed from the shared SystemSetup pool and returned after toString, so
		// it must not be used after release.
		final StringBuilder search_url = SystemSetup.getStringBuilderPool().acquire();
	    final char amp = '&';
	    final char eq = '=';
		search_url.append(baseUrl());
		search_url.append("startmonth");
		search_url.append(eq);
		// Sent zero-based; March is sent as 2.
		search_url.append(range_start.get(Calendar.MONTH));
		search_url.append(amp);
		search_url.append("startday");
		search_url.append(eq);
		search_url.append(range_start.get(Calendar.DAY_OF_MONTH));
		search_url.append(amp);
		search_url.append("startyear");
		search_url.append(eq);
		search_url.append(range_start.get(Calendar.YEAR));
		search_url.append(amp);
		search_url.append("endmonth");
		search_url.append(eq);
		search_url.append(range_end.get(Calendar.MONTH));
		search_url.append(amp);
		search_url.append("endday");
		search_url.append(eq);
		search_url.append(range_end.get(Calendar.DAY_OF_MONTH));
		search_url.append(amp);
		search_url.append("endyear");
		search_url.append(eq);
		search_url.append(range_end.get(Calendar.YEAR));
		search_url.append(amp);
		search_url.append("user");
		search_url.append(eq);
		search_url.append(encode(username));
		search_url.append(amp);
		search_url.append("opponent");
		search_url.append(eq);
		search_url.append(encode(opponent));
		search_url.append(amp);
		search_url.append("plain");
		search_url.append(eq);
		search_url.append("1");

		for(String filterKey : filter_keys) {
			search_url.append(amp);
			search_url.append(filterKey);
			search_url.append(eq);
			search_url.append("on");
		}
		
		search_url.append(amp);
		search_url.append("action");
		search_url.append(eq);
		search_url.append("SEARCH");
		
		final String result = search_url.toString();
		SystemSetup.getStringBuilderPool().release(search_url);
		return result;
	}
	
}
