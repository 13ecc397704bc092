/*
 * Accepts only names ending in ".xml", case-sensitive, so the user sound pack scan reads just
 * those guides.
 */
package app.ui;

import java.io.File;
import java.io.FilenameFilter;

class XmlFileFilter implements FilenameFilter {
    XmlFileFilter(final MediaLoader mediaLoader) {
        owner = mediaLoader;
    }

    @Override
    public boolean accept(final File f, final String name) {
        return name.endsWith(".xml");
    }

    final MediaLoader owner;
}
