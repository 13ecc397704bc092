package app.ui;

import com.metaforge.util.StringUtil;

import java.awt.Image;
import java.util.HashMap;

import javax.swing.ImageIcon;

/**
 * A simple map that is used to hold ImageIcons.  The map key is the user name.
 */
public class ImageCache extends HashMap<String, ImageIcon> {
  private static final long serialVersionUID = 1L;
  /**
   * Single shared cache. The private constructor prevents other instances.
   */
  private static final ImageCache INSTANCE = new ImageCache();
  static final String BASE_URL = "http://www.boardgames.example/olg/memberdata/";

  private ImageCache() {}

  /**
   * Get the single cache instance.
   * @return the cache.
   */
  public static ImageCache getInstance() {
    return INSTANCE;
  }

  /**
   * Get the image icon for a user name.
   * @param userName the user to lookup image for.
   * @return the image icon, null if none.
   */
  public ImageIcon getIcon(String userName) {
    // A null or empty user name returns null without any lookup or download.
    ImageIcon icon = null;
    if (StringUtil.isEmpty(userName) == false) {
      if(containsKey(userName)) {
        icon = get(userName);
      } else {
        // Only images that load are cached. A failed load is not remembered and is tried again on
        // the next call.
        String url = BASE_URL + userName + "/" + userName;
        Image image = ImageLoader.getInstance() != null ? ImageLoader.getInstance().getImage(url) : null;
        if (image != null) {
          icon = new ImageIcon(image);
          put(userName, icon);
        }
      }
    }
    return icon;
  }
}
