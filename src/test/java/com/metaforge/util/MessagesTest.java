/*
 * Checks Messages: switching locale changes the texts and notifies registered listeners, unknown
 * keys throw or fall back, and every translated bundle has exactly the English keys.
 */
package com.metaforge.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.Properties;

import org.junit.After;
import org.junit.Test;

public class MessagesTest {

	private final List<Locale> told = new ArrayList<Locale>();

	private final LocaleListener listener = new LocaleListener() {
		@Override
		public void changeLocale(Locale locale) {
			told.add(locale);
		}
	};

	/**
	 * Runs after every test, so a failing test cannot leave the listener registered or the locale
	 * switched for the next.
	 */
	@After
	public void restore() {
		Messages.unregister(listener);
		Messages.setLocale(Locale.ENGLISH);
	}

	@Test
	public void localeSwitchReachesListenersAndChangesTexts() {
		Messages.register(listener);
		assertEquals("Close", Messages.get("CLOSE"));
		Messages.setLocale(Locale.GERMAN);
		assertEquals("Schließen", Messages.get("CLOSE"));
		Messages.setLocale(new Locale("ru"));
		assertEquals("Закрыть", Messages.get("CLOSE"));
		Messages.unregister(listener);
		Messages.setLocale(Locale.ENGLISH);
		assertEquals("Close", Messages.get("CLOSE"));
		// Only the two switches made while registered are heard; the switch back to English
		// follows unregister.
		assertEquals(List.of(Locale.GERMAN, new Locale("ru")), told);
	}

	@Test
	public void unknownKey() {
		try {
			Messages.get("NO_SUCH_KEY");
			fail("get must throw for an unknown key");
		} catch (MissingResourceException expected) {
		}
		assertEquals("fallback", Messages.get("NO_SUCH_KEY", "fallback"));
		assertEquals("Close", Messages.get("CLOSE", "fallback"));
		// translate, unlike get, is expected to hand back the key itself.
		assertEquals("NO_SUCH_KEY", Messages.translate("NO_SUCH_KEY"));
	}

	@Test
	public void everyBundleHasTheEnglishKeys() throws Exception {
		Properties english = load("");
		for (String lang : new String[] { "de", "nl", "es", "fr", "sv", "ru", "da" }) {
			// The language code is the failure message, so a mismatch names the bundle; comparing
			// key sets catches keys missing and keys extra.
			assertEquals(lang, english.keySet(), load("_" + lang).keySet());
		}
	}

	private static Properties load(String suffix) throws Exception {
		Properties p = new Properties();
		// Read as UTF-8 because Properties.load on a bare stream assumes ISO-8859-1.
		try (InputStream in = MessagesTest.class.getResourceAsStream("/app/ui/messages" + suffix + ".properties")) {
			p.load(new InputStreamReader(in, StandardCharsets.UTF_8));
		}
		return p;
	}
}
