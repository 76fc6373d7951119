/*
 * Orders entries by their location text as resolved against the layout, sending ties to the
 * extension sort mode.
 */
package app.sorting;

import java.util.Comparator;

import org.garvedor.opsa.model.Entry;
import org.garvedor.opsa.model.SortMode;
import org.garvedor.opsa.ui.core.OpsaLayout;

import app.files.saf.FormatUtils;

public final class EntryLocationComparator implements Comparator {
    public final OpsaLayout opsaLayout;

    public EntryLocationComparator(OpsaLayout opsaLayout) {
        this.opsaLayout = opsaLayout;
    }

    @Override
    public final int compare(Object p0, Object p1) {
        Entry first = (Entry) p0;
        Entry second = (Entry) p1;
        // Both locations are recomputed on each comparison. This uses FormatUtils.textComparator,
        // whereas the name and kind comparators call compareText.
        int result = FormatUtils.textComparator().compare(first.getLocation(opsaLayout), second.getLocation(opsaLayout));
        // Ties fall back to the extension order.
        return result == 0 ? ((Comparator) SortMode.Extension.getComparatorFactory().apply(opsaLayout)).compare(first, second) : result;
    }
}
