/*
 * Writes two messages with HashWriter into memory and reads them back with HashReader, expecting
 * each message's UTF-8 bytes unchanged and null at end of stream.
 */
package com.metaforge.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertNull;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;

import org.junit.Test;

public class HashStreamTest {

	@Test
	public void writtenMessagesReadBackWholeThenEndGivesNull() throws Exception {
		ByteArrayOutputStream wire = new ByteArrayOutputStream();
		HashWriter writer = new HashWriter(wire);
		// ü and ß take two bytes each in UTF-8, so byte and character counts differ here.
		writer.writeMessage("c Grüße an alle");
		writer.writeMessage("P");

		HashReader reader = new HashReader(new ByteArrayInputStream(wire.toByteArray()));
		assertArrayEquals("c Grüße an alle".getBytes(StandardCharsets.UTF_8), reader.readMessage());
		assertArrayEquals("P".getBytes(StandardCharsets.UTF_8), reader.readMessage());
		assertNull(reader.readMessage());
	}
}
