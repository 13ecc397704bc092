package com.metaforge.olg;

/**
 * Plays a sound effect.
 */
public interface SoundPlayer {

    void play(Sounds sound);
}
