package app.ui;

import com.metaforge.util.Platform;

import java.io.File;
import java.nio.file.Files;
import java.util.Observable;

/**
 * Looks for browser executables by name on every file system root. Observers get each match as a
 * File and the directory being searched as a String.
 */
class BrowserSearcher extends Observable {
  private volatile boolean aborted;

  /** Runs on the caller's thread until done or aborted. */
  void search(String[] names, boolean recursive) {
    aborted = false;
    File[] roots = File.listRoots();
    if (roots != null) {
      for (File root : roots) {
        search(root, names, recursive);
      }
    }
  }

  void abort() {
    aborted = true;
  }

  private void search(File dir, String[] names, boolean recursive) {
    if (aborted) {
      return;
    }
    setChanged();
    notifyObservers("Searching " + dir);
    File[] files = dir.listFiles();
    if (files == null) {
      return;
    }
    for (File file : files) {
      if (aborted) {
        return;
      }
      // Links are not followed, so no directory is searched twice or forever.
      if (recursive && file.isDirectory() && !Files.isSymbolicLink(file.toPath())) {
        search(file, names, true);
      } else if (file.isFile() && matches(file.getName(), names)) {
        setChanged();
        notifyObservers(file);
      }
    }
  }

  private static boolean matches(String name, String[] names) {
    for (String n : names) {
      if (Platform.isWindows() ? n.equalsIgnoreCase(name) : n.equals(name)) {
        return true;
      }
    }
    return false;
  }
}
