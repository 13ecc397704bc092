package app.ui;

import javax.swing.JFrame;
import javax.swing.JScrollPane;
import javax.swing.WindowConstants;

class ResultsWindowLauncher implements Runnable {
	
	@Override
	public void run() {
		//Create and set up the window.
		final JFrame window = new JFrame("Results Table"); 
		// Closing the table window exits the JVM, which also closes the search window.
		window.setDefaultCloseOperation(WindowConstants.EXIT_ON_CLOSE);
		final ResultsTable table = new ResultsTable();
		JScrollPane scroll_pane = new JScrollPane(table);
		window.getContentPane().add(scroll_pane);
		//Display the window.
		window.pack();
		window.setVisible(true);

		// The search panel sends its results into this same ResultsTable, so both windows show one
		// search.
		final ResultsSearchPanel wnd = new ResultsSearchPanel(table);
		final AppFrame super_window = new AppFrame("Results");
		super_window.getContentPane().add(wnd);
		super_window.pack();

		super_window.setVisible(true);
	}
}
