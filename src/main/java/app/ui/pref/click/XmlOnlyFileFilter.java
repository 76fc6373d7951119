/*
 * Accepts entries whose extension is xml in any case, such as a.XML; directories pass only when
 * their own name ends that way.
 */
package app.ui.pref.click;

import java.io.File;
import java.io.FileFilter;

import kotlin.io.FilesKt;

/**
 * Gets only xml files.
 */
public final class XmlOnlyFileFilter implements FileFilter {
    public static final XmlOnlyFileFilter instance = new XmlOnlyFileFilter();

    @Override
    public final boolean accept(final File file) {
        return FilesKt.getExtension(file).equalsIgnoreCase("xml");
    }
}
