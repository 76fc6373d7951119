package app.ui.pref.click;

import java.io.File;
import java.io.FileFilter;

import app.dialog.CoroutineUtils;

/**
 * Accepts directories and XML files.
 */
public final class XmlFileFilter implements FileFilter {
    public static final XmlFileFilter instance = new XmlFileFilter();

    @Override
    public final boolean accept(final File file) {
        // Directories pass so they can be browsed into. Files must have the xml extension,
        // compared ignoring case.
        return file.isDirectory() || CoroutineUtils.getExtension(file).equalsIgnoreCase("xml");
    }
}
