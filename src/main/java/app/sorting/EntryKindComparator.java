/*
 * Stateless comparator, shared through INSTANCE, that orders entries by extension text and then by
 * base name.
 */
package app.sorting;

import java.util.Comparator;

import org.garvedor.opsa.model.Entry;

import app.files.saf.FormatUtils;

public final class EntryKindComparator implements Comparator {
    public static final EntryKindComparator INSTANCE = new EntryKindComparator();

    @Override
    public final int compare(Object p0, Object p1) {
        Entry first = (Entry) p0;
        Entry second = (Entry) p1;
        int result = FormatUtils.compareText(first.getExtension(), second.getExtension());
        // Base names matter only when extensions compare equal, so two entries sharing an
        // extension are ordered by base name alone.
        return result == 0 ? FormatUtils.compareText(first.getBaseName(), second.getBaseName()) : result;
    }
}
