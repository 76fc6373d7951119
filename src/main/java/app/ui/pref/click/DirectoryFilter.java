/*
 * A FileFilter that keeps directories and rejects everything else, shared through one static
 * instance.
 */
package app.ui.pref.click;

import java.io.File;
import java.io.FileFilter;

/**
 * Accepts directories only.
 */
public final class DirectoryFilter implements FileFilter {
    public static final DirectoryFilter instance = new DirectoryFilter();

    @Override
    public final boolean accept(final File file) {
        // A missing path or an unreadable one also yields false here, so it is filtered out.
        return file.isDirectory();
    }
}
