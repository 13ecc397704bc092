package com.metaforge.util;

import java.util.Locale;

/** Told by Messages when the user interface language changes. */
public interface LocaleListener {

	void changeLocale(Locale locale);
}
