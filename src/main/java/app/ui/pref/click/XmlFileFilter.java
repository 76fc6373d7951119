/*
 * Accepts a file when it is a directory or when its extension, the text after the last dot, is xml
 * in any case.
 */
package app.ui.pref.click;

import java.io.File;
import java.io.FileFilter;

/**
 * Accepts directories and XML files.
 */
public final class XmlFileFilter implements FileFilter {
    public static final XmlFileFilter instance = new XmlFileFilter();

    @Override
    public final boolean accept(final File file) {
        return file.isDirectory() || kotlin.io.FilesKt.getExtension(file).equalsIgnoreCase("xml");
    }
}
