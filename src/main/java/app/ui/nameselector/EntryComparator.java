/*
 * Comparator for Entry objects that puts files before directories and orders entries of the same
 * kind by FormatUtils.compareNatural on their names; a file against a directory gives -1, a
 * directory against a file gives 1.
 */
package app.ui.nameselector;

import java.util.Comparator;

import app.files.saf.FormatUtils;

import org.garvedor.opsa.model.Entry;

public final class EntryComparator implements Comparator {
    public static final EntryComparator INSTANCE = new EntryComparator();

    @Override
    public final int compare(Object obj, Object obj2) {
        Entry entry = (Entry) obj;
        Entry entry2 = (Entry) obj2;
        return entry.isDirectory() && !entry2.isDirectory() ? 1 : (!entry.isDirectory() && entry2.isDirectory()) ? -1 : FormatUtils.compareNatural(entry.getName(), entry2.getName());
    }
}
