package app.ui;

import com.metaforge.olg.MoveData;

import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Receives every message from the NetworkClient and hands it to each listener whose command codes
 * hold its type. Once logged in ('A' or 'a') it pings the server every PING_INTERVAL and reports
 * the delay of the echo ('*') to the applet.
 */
class Pinger extends Thread implements MoveData
{
	static final long PING_INTERVAL = 30000L;

	private final AbstractSender sender;
	private final List<LoadListener> listeners = new ArrayList<LoadListener>();
	private BaseGameApplet listener;
	private Logger logger = Logger.getAnonymousLogger();
	private volatile boolean running = true;
	private volatile boolean loggedIn;

	Pinger(AbstractSender sender) {
		super("Pinger");
		setDaemon(true);
		this.sender = sender;
	}

	void setLogger(Logger logger) {
		this.logger = logger;
	}

	void setListener(BaseGameApplet listener) {
		this.listener = listener;
	}

	void addListener(LoadListener l) {
		synchronized (listeners) {
			listeners.add(l);
		}
	}

	void removeListener(LoadListener l) {
		synchronized (listeners) {
			listeners.remove(l);
		}
	}

	@Override
	public byte[] getCommandCodes() {
		return new byte[] { 65, 97, 42 };
	}

	@Override
	public void dispatch(byte code, String data) {
		if (42 == code) {
			long delay = System.currentTimeMillis() - Long.parseLong(data.trim());
			if (null != listener) listener.onPing(delay);
		} else if (65 == code || 97 == code) {
			loggedIn = true;
		}
		// Handlers add and remove listeners while they run, so a copy is walked.
		LoadListener[] copy;
		synchronized (listeners) {
			copy = listeners.toArray(new LoadListener[0]);
		}
		for (LoadListener l : copy) {
			if (l instanceof MoveData && holds(((MoveData) l).getCommandCodes(), code)) {
				((MoveData) l).dispatch(code, data);
			}
		}
	}

	private static boolean holds(byte[] codes, byte code) {
		if (null != codes) {
			for (byte c : codes) {
				if (c == code) return true;
			}
		}
		return false;
	}

	@Override
	public void run() {
		while (running) {
			try {
				sleep(PING_INTERVAL);
			} catch (InterruptedException e) {
				continue;
			}
			if (running && loggedIn) {
				sender.ping(System.currentTimeMillis());
			}
		}
		logger.log(Level.FINE, "Pinger stopped.");
	}

	void shutdown() {
		running = false;
		interrupt();
	}
}
