package com.metaforge.util;

import java.util.List;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;
import java.util.concurrent.CopyOnWriteArrayList;

/** The localized texts of the client, from one message bundle in the current locale. */
public final class Messages {

	private static final List<LocaleListener> listeners = new CopyOnWriteArrayList<LocaleListener>();

	private static String baseName = "app.ui.messages";

	private static Locale locale = Locale.ENGLISH;

	private static ResourceBundle bundle;

	private Messages() {
	}

	/** Loads the named bundle in the current locale; later lookups use it. */
	public static synchronized void load(String name) {
		baseName = name;
		bundle = ResourceBundle.getBundle(baseName, locale,
				ResourceBundle.Control.getNoFallbackControl(ResourceBundle.Control.FORMAT_DEFAULT));
	}

	/** Switches the bundle to the locale and tells every listener. */
	public static void setLocale(Locale newLocale) {
		synchronized (Messages.class) {
			locale = newLocale;
			load(baseName);
		}
		for (LocaleListener listener : listeners) {
			listener.changeLocale(newLocale);
		}
	}

	private static synchronized ResourceBundle bundle() {
		if (bundle == null) {
			load(baseName);
		}
		return bundle;
	}

	/** The text of the key; throws MissingResourceException when there is none. */
	public static String get(String key) {
		return bundle().getString(key);
	}

	/** The text of the key, or the given default when there is none. */
	public static String get(String key, String defaultText) {
		try {
			return bundle().getString(key);
		} catch (MissingResourceException e) {
			return defaultText;
		}
	}

	/** The text of the key; throws MissingResourceException when there is none. */
	public static String getString(String key) {
		return get(key);
	}

	/** The text of the key, or the key itself when there is none. */
	public static String translate(String key) {
		return get(key, key);
	}

	public static void addListener(LocaleListener listener) {
		listeners.add(listener);
	}

	public static void register(LocaleListener listener) {
		addListener(listener);
	}

	public static void unregister(LocaleListener listener) {
		listeners.remove(listener);
	}
}
