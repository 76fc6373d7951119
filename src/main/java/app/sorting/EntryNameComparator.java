/*
 * Stateless comparator, shared through INSTANCE, that compares entry names with
 * FormatUtils.compareText. It has no tie-breaker, so equal names compare as that method reports.
 */
package app.sorting;

import java.util.Comparator;

import org.garvedor.opsa.model.Entry;

import app.files.saf.FormatUtils;

public final class EntryNameComparator implements Comparator {
    public static final EntryNameComparator INSTANCE = new EntryNameComparator();

    @Override
    public final int compare(Object p0, Object p1) {
        return FormatUtils.compareText(((Entry) p0).getName(), ((Entry) p1).getName());
    }
}
