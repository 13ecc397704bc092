package com.metaforge.util;

/** Facts about the operating system the client runs on. */
public final class Platform {

	private static final String OS_NAME = System.getProperty("os.name", "");

	private Platform() {
	}

	public static boolean isWindows() {
		return OS_NAME.startsWith("Windows");
	}

	/** True where password fields keep the look and feel's own echo character (Mac OS). */
	public static boolean usesNativeEchoChar() {
		return OS_NAME.startsWith("Mac");
	}
}
