/*
 * Connects to the game server in the constructor and starts a reader thread that runs run, plus a
 * Pinger. The reader reads messages and, before the handler is authenticated, skips types not
 * listed in isHandledType. It dispatches the rest through the inherited handleMessage while
 * holding the handler's lock. When reading ends, the finally block closes the streams and stops
 * and joins the pinger; unless terminate was called, it then asks the handler to stop the client.
 * terminate, called from another thread, closes the socket and waits up to joinTimeout for the
 * reader.
 */
package app.ui;

import com.metaforge.olg.MessageDispatcher;
import com.metaforge.util.HashReader;
import com.metaforge.util.HashWriter;

import java.io.IOException;
import java.net.Socket;
import java.util.logging.Level;
import java.util.logging.Logger;

public class NetworkClient extends MessageDispatcher implements Runnable
{
	/**
	 * Milliseconds to wait for the reader in terminate; a timeout of 0 makes terminate wait
	 * without limit.
	 */
	public static final long DEFAULT_TIMEOUT = 1000L;
	
	protected final BaseGameApplet handler;
	protected String host;
	private int port;
	private long joinTimeout = DEFAULT_TIMEOUT;

	private Socket socket;
	private HashReader reader;
	private Thread readerThread;
	protected AbstractSender writer;
	
	protected Pinger pinger;
	protected boolean connected;
	/**
	 * terminated ends the read loop; terminateRequested records an explicit terminate, so run
	 * skips handler.stopClient.
	 */
	protected boolean terminated;
	protected boolean terminateRequested;
	
	protected Logger logger;

	public NetworkClient(String host, int port, BaseGameApplet handler) throws IOException {
		this(host,port,handler,Logger.getAnonymousLogger());
	}

	public NetworkClient(String host, int port, BaseGameApplet handler, Logger logger) throws IOException
	{
		this.handler = handler;

		connected = false;
		setHost(host);
		setPort(port);
		// The logger must be set before connect, because the pinger gets it and the reader thread
		// logs through it.
		setLogger(logger);
		connect();
	}

	public void setLogger(Logger logger) {
		this.logger = logger;
	}

	public void setJoinTimeout(long timeout) {
		// Negative values are ignored and the previous timeout is kept.
		if( timeout>=0 ) joinTimeout = timeout;
	}

	public void setHost(String host) {
		this.host = host;
	}

	public void setPort(int port) {
		this.port = port;
	}

	protected Socket createSocket() {
		// Any failure, including the checked IOException from Socket, escapes unwrapped through
		// rethrow.
		try { return new Socket(host, port); } catch (Throwable shit) { throw rethrow(shit); }
	}

	public void connect() throws IOException {
		try {
			// Cleared so that a later call to connect starts a read loop that does not stop at
			// once.
			terminated = false;
			socket = createSocket();
			reader = new HashReader(socket.getInputStream());
			// initWriter reuses an existing sender and only swaps its output, so references from
			// getWriter stay valid across connects.
			initWriter(new HashWriter(socket.getOutputStream()));
			connected = true;
			readerThread = new Thread(this, "Reader");
			// One above Thread.NORM_PRIORITY (5).
			readerThread.setPriority(6);
			readerThread.start();
			// Started after the writer exists, because the Pinger is built around it.
			startPinger();
		} catch (Throwable shit) {
			throw rethrow(shit);
		}
	}

	protected AbstractSender initWriter(HashWriter output)  {
		if (null==writer) {
			writer = new AbstractSender(output);
		} else {
			writer.setOutput(output);
		}
		return writer;
	}

	Pinger getPinger() {
		return pinger;
	}

	public void addListener(LoadListener listener) {
		// The pinger exists only between connect and the end of the read loop, which sets it to
		// null; without one there is nothing to change.
		if (null != pinger) pinger.addListener(listener);
	}

	public void removeListener(LoadListener listener) {
		if (null != pinger) pinger.removeListener(listener);
	}

	protected Pinger startPinger() {
		pinger = new Pinger(writer);
		pinger.setLogger(logger);
		// Routes three message types to the pinger. Types 65 and 97 are in isHandledType, but 42
		// is not, so 42 is skipped until the handler is authenticated.
		registerHandler(pinger, (byte) 65);
		registerHandler(pinger, (byte) 97);
		registerHandler(pinger, (byte) 42);
		// The handler listens for load changes; run's finally block removes it again after the
		// pinger is joined.
		pinger.addListener(handler);
		pinger.start();
		return pinger;
	}

	public AbstractSender getWriter() {
		return writer;
	}

	public boolean isConnected() {
		return connected;
	}

	public void terminate() {
		terminated = true;
		terminateRequested = true;
		// From the reader thread itself, only the flags are set and the loop ends after the
		// current message; joining its own thread would wait forever.
		boolean otherThread = Thread.currentThread() != readerThread;
		if (otherThread) {
			logger.info("Interrupting reader");
			if (null != socket) {
				logger.info("Closing");
				try {
					// Closing the socket makes a blocked read throw, so the loop ends at once; run
					// then logs at FINE because terminated is set.
					socket.close();
				} catch (Exception e) {
					logger.log(Level.FINE, "Error closing socket", e);
				}
				logger.info("Closed.");
			}
			try {
				logger.fine("Joining reader.");
				if (joinTimeout > 0) {
					readerThread.join(joinTimeout);
				} else {
					readerThread.join();
				}
				logger.fine("Joined.");
			} catch (InterruptedException e) {
				logger.log(Level.WARNING, "Error joining reader.", e);
			}
		}
	}

	public void run()
	{		
		// Cleared at each loop start, so an explicit terminate from an earlier connection does not
		// stop this one from calling stopClient.
		terminateRequested = false;
		try
		{
			// The result is only logged; reading goes ahead either way.
			boolean configured = reader.configure();
			logger.info("HashReader configured="+configured);

			while (!terminated)
			{
				byte[] msgBytes = reader.readMessage();
				String msg = null;
				// A null or empty read, or terminate already set, takes the else branch and ends
				// the loop.
				if (null!=msgBytes && 0!=msgBytes.length && !terminated )
				{
					msg = new String(msgBytes);
					// An index error is printed and reported and reading continues; any other
					// exception is reported and rethrown, ending the loop.
					try {
						if( logger.isLoggable(Level.FINER) ) logger.finer("Received: "+msg);

						// The first byte is the type and the next character is skipped: the five
						// characters T|abc give data abc, while messages of one or two characters
						// give an empty string.
						String data = msg.length() > 1
								? msg.substring(2)
								: "";

						boolean handled = true;
						if (!handler.isAuthenticated()
								&& !isHandledType(msgBytes[0]))
						{
							handled = false;
						}

						if (handled)
						{
							// Dispatch runs under handler.lock, so message handling cannot
							// interleave with other code synchronising on that lock.
							synchronized (handler.lock)
							{
								handleMessage(msgBytes[0], data);
							}
						}
					} catch (StringIndexOutOfBoundsException e) {
						e.printStackTrace();
						handler.reportException(e, msg);
					} catch (Exception e) {
						handler.reportException(e, msg);
						throw e;
					}
				}
				else
				{
					// Only used for the log line below.
					boolean socketClosed = null == socket || socket.isClosed() || !socket.isConnected();
					logger.info("Halting. m_terminate="+terminated+" m_terminateRequested="+terminateRequested+" msgBytes="+(msgBytes==null?"null":("len="+msgBytes.length))+" socketClosed="+socketClosed);
					terminated = true;
				}
			} 
		} catch (Exception e) {
			// FINE when terminate caused the exit, WARNING for an unexpected failure.
			logger.log(terminated?Level.FINE:Level.WARNING,"Read loop ended by "+e.getClass().getSimpleName()+": "+e.getMessage()+" (m_terminateRequested="+terminateRequested+")",e);
		} finally {
			logger.info("Networker terminating. m_terminateRequested="+terminateRequested);
			// Cleared first so that isConnected already reports false while cleanup runs.
			connected = false;
			try {
				if( null!=reader) reader.close();
				if( null != writer ) writer.close();
			} catch( IOException ignored  ) {}
			if( null != pinger) {
				pinger.shutdown();
				try{ 
					logger.fine("Joining pinger.");
					// Waits without limit for the pinger; the field is cleared only after a
					// successful join, so listener calls still reach it if interrupted.
					pinger.join();
					pinger.removeListener(handler);
					logger.fine("JOINED.");
					pinger = null;
				} catch( InterruptedException e ) {
					logger.log(Level.WARNING, "Error joining pinger", e);
				}
			}
		}
		logger.info("Networking halted.  Terminating client. m_terminateRequested="+terminateRequested);
		// Only an end that terminate did not request makes the client stop itself; after
		// terminate, stopping is left to the caller.
		if( !terminateRequested ) {
			handler.stopClient();
		}
	}

	/**
	 * Lists the first-byte type codes accepted before the handler is authenticated; all other
	 * types return false.
	 */
	protected boolean isHandledType(byte type) {
		boolean allowed = false;
		switch (type)
		{
		case 41:
		case 65:
		case 69:
		case 70:
		case 86:
		case 97:
		case 101:
		case 119:
		case 122:
			allowed = true;
			break;
		default:
			break;
		}
		return allowed;
	}

	// Throws the given throwable unwrapped, even when it is a checked exception.
	private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
		// The unchecked cast lets T be inferred as an unchecked type at each call, so no throws
		// clause is needed; the RuntimeException return type lets callers write throw
		// rethrow(...).
		throw (T) thrown;
	}

}
