package com.metaforge.olg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.applet.AudioClip;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

public class SoundPackReaderTest {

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
        GameHandler pack = reader.read();
        in.close();
        assertEquals("Silent", pack.getName());
        assertEquals(Sounds.values().length, pack.size());
        pack.playSound(Sounds.BZZT);
        assertEquals(1, played.size());
        assertTrue(played.get(0).endsWith("media/sounds/silence.wav"));
    }
}
