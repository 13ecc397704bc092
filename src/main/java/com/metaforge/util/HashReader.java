package com.metaforge.util;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/** Reads the server's messages, one per line. */
public class HashReader {

	private final InputStream in;

	public HashReader(InputStream in) {
		this.in = new BufferedInputStream(in);
	}

	/** The line framing needs no handshake. */
	public boolean configure() {
		return true;
	}

	/** The bytes of the next line without its '\n', or null at the end of the stream. */
	public byte[] readMessage() throws IOException {
		ByteArrayOutputStream line = new ByteArrayOutputStream();
		int b;
		while ((b = in.read()) != -1) {
			if (b == '\n') {
				return line.toByteArray();
			}
			line.write(b);
		}
		return line.size() == 0 ? null : line.toByteArray();
	}

	public void close() throws IOException {
		in.close();
	}
}
