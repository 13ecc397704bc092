/*
 * Callbacks driven by the login dialog; for a new player, the submit credential is the e-mail
 * address.
 */
package app.ui;

public abstract interface LoginHandler
{
  public abstract void cancel();

  public abstract void lostPassword();

  public abstract void submit(boolean newPlayer, String username, String credential);

  public abstract void showMessage(String message);
}
