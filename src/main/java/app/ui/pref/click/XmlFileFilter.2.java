package app.ui.pref.click;

import java.io.File;
import java.io.FileFilter;

public final class XmlFileFilter implements FileFilter {
    /**
     * The filter holds no state, so one shared instance serves every caller.
     */
    public static final XmlFileFilter INSTANCE = new XmlFileFilter();

    @Override
    public final boolean accept(File file) {
        return g.m.i_2.f(e.i.a.a.c_2.L(file), "xml", true);
    }
}
