package com.metaforge.olg;

import java.applet.AudioClip;
import java.util.EnumMap;
import java.util.Map;

/**
 * A sound pack: a name and the clip for each sound it maps.
 */
public class SoundPack {

    private final String name;
    private final Map<Sounds, AudioClip> clips = new EnumMap<Sounds, AudioClip>(Sounds.class);

    public SoundPack(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    void put(Sounds sound, AudioClip clip) {
        clips.put(sound, clip);
    }

    /**
     * The number of sounds mapped.
     */
    public int size() {
        return clips.size();
    }

    /**
     * A sound the pack does not map is not played.
     */
    public void playSound(Sounds sound) {
        AudioClip clip = clips.get(sound);
        if (clip != null) {
            clip.play();
        }
    }

    /**
     * A packet names no sound, so nothing plays.
     */
    public void play(Packet packet) {
    }
}
