package com.metaforge.util;

/** System properties the client reports. */
public final class SystemProps {

	public static final String JAVA_VERSION = System.getProperty("java.version");

	private SystemProps() {
	}
}
