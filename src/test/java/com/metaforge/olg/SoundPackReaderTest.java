/*
 * Tests sound pack loading twice: once by parsing the shipped silent.xml with SoundPackReader, and
 * once through MediaLoader on a class path whose pack list also names a guide that does not exist.
 */
package com.metaforge.olg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.applet.AudioClip;
import java.io.File;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class SoundPackReaderTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void shippedPackPlaysTheClipMappedToASound() throws Exception {
        final List<String> played = new ArrayList<String>();
        SoundPackReader reader = new SoundPackReader() {
            @Override
            protected AudioClip loadClip(final URL url) {
                return new AudioClip() {
                    public void play() { played.add(url.getPath()); }
                    public void loop() { }
                    public void stop() { }
                };
            }
        };
        InputStream in = getClass().getClassLoader().getResourceAsStream("media/sounds/silent.xml");
        reader.setInput(in);
        SoundPack pack = reader.read();
        in.close();
        assertEquals("Silent", pack.getName());
        // The shipped pack is expected to hold one entry for each Sounds value.
        assertEquals(Sounds.values().length, pack.size());
        pack.playSound(Sounds.BZZT);
        assertEquals(1, played.size());
        assertTrue(played.get(0).endsWith("media/sounds/silence.wav"));
    }

    @Test
    public void mediaLoaderLeavesOutAGuideNotOnTheClassPath() throws Exception {
        // a pack list naming a missing guide before the shipped one, first on a class path of its own
        File sounds = tmp.newFolder("media", "sounds");
        Files.write(new File(sounds, "soundpacks.mdat").toPath(), "missing.xml\nsilent.xml\n".getBytes());
        URL classes = SoundPack.class.getProtectionDomain().getCodeSource().getLocation();
        // The temporary root comes first so its soundpacks.mdat is found before any other; with
        // the platform loader as parent, MediaLoader and the classes it uses load afresh from
        // these URLs, with their own static state.
        try (URLClassLoader loader = new URLClassLoader(new URL[] { tmp.getRoot().toURI().toURL(), classes },
                ClassLoader.getPlatformClassLoader())) {
            Class<?> media = loader.loadClass("app.ui.MediaLoader");
            Object instance = media.getMethod("getOrCreateInstance").invoke(null);
            // getDeclaredMethod plus setAccessible reach loadSoundPacks whatever its access.
            Method load = media.getDeclaredMethod("loadSoundPacks", boolean.class);
            load.setAccessible(true);
            load.invoke(instance, false);
            // Of the two listed names only silent.xml exists, so one pack is expected.
            assertEquals(1, ((Object[]) media.getMethod("getSoundPacks", boolean.class).invoke(instance, false)).length);
        }
    }
}
