/*
 * Builds a SoundPack from an XML guide read from the stream passed to setInput, which must be
 * called before read. Each sound element's file is resolved to a URL, first on the class path and
 * then under the user directory. Each distinct URL is loaded as a clip only once, so several ids
 * naming the same file share one clip.
 */
package com.metaforge.olg;

import java.applet.Applet;
import java.applet.AudioClip;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Reads a sound pack guide:
 * <pre>
 * &lt;soundpack name="Silent"&gt;
 *   &lt;sound id="CLICK" file="silence.wav"/&gt;
 * &lt;/soundpack&gt;
 * </pre>
 * id is a Sounds constant. file is looked up under media/sounds/ on the class path, then in the
 * user sounds directory user/media/sounds/.
 */
public class SoundPackReader {

    private static final String SOUNDS_DIR = "media/sounds/";

    private InputStream input;

    public void setInput(InputStream input) {
        this.input = input;
    }

    /**
     * An unknown id or a missing file throws.
     */
    public SoundPack read() throws Exception {
        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
        // Guide entities may not refer to outside files, so parsing reads only the given stream.
        factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
        factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
        DocumentBuilder builder = factory.newDocumentBuilder();
        Element root = builder.parse(input).getDocumentElement();
        SoundPack pack = new SoundPack(root.getAttribute("name"));
        // The clip cache lives for this read only, so a second read loads its clips again.
        Map<URL, AudioClip> loaded = new HashMap<URL, AudioClip>();
        NodeList sounds = root.getElementsByTagName("sound");
        for (int i = 0; i < sounds.getLength(); i++) {
            Element sound = (Element) sounds.item(i);
            URL url = locate(sound.getAttribute("file"));
            AudioClip clip = loaded.get(url);
            if (clip == null) {
                clip = loadClip(url);
                loaded.put(url, clip);
            }
            // valueOf throws IllegalArgumentException for an id that is not a Sounds constant, and
            // a repeated id replaces the earlier clip.
            pack.put(Sounds.valueOf(sound.getAttribute("id")), clip);
        }
        return pack;
    }

    private URL locate(String file) throws IOException {
        // A class-path file wins over a user file of the same name.
        URL url = SoundPackReader.class.getClassLoader().getResource(SOUNDS_DIR + file);
        if (url == null) {
            File f = new File("user/" + SOUNDS_DIR + file);
            if (!f.canRead()) {
                throw new IOException("Sound not found: " + file);
            }
            url = f.toURI().toURL();
        }
        return url;
    }

    protected AudioClip loadClip(URL url) {
        return Applet.newAudioClip(url);
    }
}
