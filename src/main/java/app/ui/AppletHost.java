package app.ui;

import java.applet.Applet;
import java.applet.AudioClip;
import java.awt.Component;
import java.awt.Frame;

/**
 * Access to the running applet, its frame and display component, audio playback, and start/stop
 * lifecycle calls.
 */
public abstract interface AppletHost
{
  public abstract boolean isActive();

  public abstract Applet getApplet();

  public abstract String getHostName();

  public abstract void destroy2();

  public abstract void playClips(AudioClip[] clips);

  public abstract void start2();

  public abstract void playClip(AudioClip clip);

  public abstract void stop();

  public abstract Frame getFrame();

  public abstract Component getDisplayComponent();
}
