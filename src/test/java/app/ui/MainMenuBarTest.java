package app.ui;

import static org.junit.Assert.assertEquals;

import java.util.Locale;

import org.junit.Test;

public class MainMenuBarTest {

	@Test
	public void danishSystemLocaleIsDetected() {
		Locale saved = Locale.getDefault();
		try {
			Locale.setDefault(new Locale("da", "DK"));
			assertEquals(Language.DANISH, MainMenuBar.detectLanguage());
		} finally {
			Locale.setDefault(saved);
		}
	}
}
