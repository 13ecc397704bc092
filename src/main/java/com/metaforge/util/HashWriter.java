package com.metaforge.util;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;

/** Writes messages to the server, one UTF-8 line each. */
public class HashWriter {

	private final OutputStream out;

	public HashWriter(OutputStream out) {
		this.out = out;
	}

	/** Writes the message and '\n', then flushes. */
	public void writeMessage(String message) throws IOException {
		out.write((message + "\n").getBytes(StandardCharsets.UTF_8));
		out.flush();
	}

	public void close() throws IOException {
		out.close();
	}
}
