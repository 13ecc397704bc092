package com.metaforge.util;

import java.util.Base64;

/** Decodes the Base64 tokens of server messages. */
public final class Codec {

	private Codec() {
	}

	public static byte[] decode(String text) {
		return Base64.getDecoder().decode(text);
	}
}
