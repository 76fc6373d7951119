/*
 * Orders ListItem entries by name through the FormatUtils collator; the stateless INSTANCE can be
 * shared by every sort.
 */
package app.preview.listeners;

import java.util.Comparator;

import app.files.saf.FormatUtils;
import app.sorting.ListItem;

public final class ArchiveNameComparator implements Comparator {
    public static final ArchiveNameComparator INSTANCE = new ArchiveNameComparator();
    
    @Override
    public final int compare(Object first, Object second) {
        // Both arguments must be ListItem; anything else throws ClassCastException.
        ListItem item1 = (ListItem) first;
        ListItem item2 = (ListItem) second;
        return FormatUtils.getCollator().compare(item1.name, item2.name);
    }
}
