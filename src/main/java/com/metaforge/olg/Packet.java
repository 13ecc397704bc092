package com.metaforge.olg;

/**
 * A sound event a sound pack plays.
 */
public class Packet {

    private final Sounds sound;

    public Packet(Sounds sound) {
        this.sound = sound;
    }

    public Sounds getSound() {
        return sound;
    }
}
