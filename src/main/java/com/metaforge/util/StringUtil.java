package com.metaforge.util;

/** Null-safe string tests. */
public final class StringUtil {

	private StringUtil() {
	}

	/** True for null or "". */
	public static boolean isEmpty(String s) {
		return s == null || s.length() == 0;
	}

	/** True for null or only white space. */
	public static boolean isBlank(String s) {
		return s == null || s.trim().length() == 0;
	}

	/** True when both are null or both are equal, ignoring case when asked. */
	public static boolean equals(String a, String b, boolean ignoreCase) {
		if (a == null || b == null) {
			return a == b;
		}
		return ignoreCase ? a.equalsIgnoreCase(b) : a.equals(b);
	}

	/** True when both are null or both are equal. */
	public static boolean isEqual(String a, String b) {
		return equals(a, b, false);
	}

	/** True when both are null or both are equal. */
	public static boolean matches(String a, String b) {
		return equals(a, b, false);
	}
}
