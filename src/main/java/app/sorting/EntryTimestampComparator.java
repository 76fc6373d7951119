package app.sorting;

import java.util.Comparator;

import org.garvedor.opsa.model.Entry;
import org.garvedor.opsa.model.SortMode;
import org.garvedor.opsa.ui.core.OpsaLayout;

public final class EntryTimestampComparator implements Comparator {
    public final OpsaLayout opsaLayout;

    public EntryTimestampComparator(OpsaLayout opsaLayout) {
        this.opsaLayout = opsaLayout;
    }

    @Override
    public final int compare(Object p0, Object p1) {
        Entry first = (Entry) p0;
        Entry second = (Entry) p1;
        // Smaller sizes sort first. Long.compare avoids the overflow that subtracting two
        // longs into an int could cause.
        int result = Long.compare(first.size(), second.size());
        // Ties fall back to the extension order.
        return result == 0 ? ((Comparator) SortMode.Extension.getComparatorFactory().apply(opsaLayout)).compare(first, second) : result;
    }
}
