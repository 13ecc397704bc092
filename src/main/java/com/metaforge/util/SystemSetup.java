package com.metaforge.util;

import java.util.ArrayDeque;

/** Shared set-up of the client: the pool of string builders. */
public final class SystemSetup {

	private static StringBuilderPool stringBuilderPool;

	private SystemSetup() {
	}

	/** Creates the shared pools; getStringBuilderPool does it too when this was never called. */
	public static synchronized void init() {
		if (stringBuilderPool == null) {
			stringBuilderPool = new StringBuilderPool();
		}
	}

	public static synchronized StringBuilderPool getStringBuilderPool() {
		init();
		return stringBuilderPool;
	}

	/** Hands out empty builders and takes them back for reuse. */
	public static final class StringBuilderPool {

		private final ArrayDeque<StringBuilder> free = new ArrayDeque<StringBuilder>();

		public StringBuilder acquire() {
			StringBuilder sb = free.poll();
			return sb != null ? sb : new StringBuilder();
		}

		public void release(StringBuilder sb) {
			sb.setLength(0);
			free.push(sb);
		}
	}
}
