package app.ui;

import java.applet.Applet;
import java.applet.AudioClip;
import java.awt.Component;
import java.awt.Frame;

/**
 * Access to the running applet, its frame and display component, audio playback, the media
 * loader's progress calls and stop.
 */
public abstract interface AppletHost
{
  public abstract boolean isActive();

  public abstract Applet getApplet();

  public abstract String getHostName();

  public abstract void onSoundsLoading();

  public abstract void onSoundsLoaded(AudioClip[] clips);

  public abstract void onMediaLoaded();

  public abstract void playClip(AudioClip clip);

  public abstract void stop();

  public abstract Frame getFrame();

  public abstract Component getDisplayComponent();
}
