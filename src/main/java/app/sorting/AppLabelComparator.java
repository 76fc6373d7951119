/*
 * Orders resolved app entries by their loaded label text.
 */
package app.sorting;

import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;

import java.util.Comparator;

public final class AppLabelComparator implements Comparator {
    public final PackageManager packageManager;

    public AppLabelComparator(PackageManager packageManager) {
        this.packageManager = packageManager;
    }

    @Override
    public final int compare(Object p0, Object p1) {
        ResolveInfo first = (ResolveInfo) p0;
        ResolveInfo second = (ResolveInfo) p1;
        // Labels are loaded on every call, and String.compareTo is case-sensitive code-unit order,
        // so "Zoo" sorts before "apple".
        return first.loadLabel(packageManager).toString().compareTo(second.loadLabel(packageManager).toString());
    }
}
