package app.sort

import java.util.Comparator

/**
 * Casts both items to DocumentFile, so any other element type throws ClassCastException.
 */
class IndexComparator<T> : Comparator<T> {
    override fun compare(o1: T, o2: T): Int {
        // Passes o2 before o1, the reverse of the parameter order.
        return compareValues((o2 as androidx.documentfile.provider.DocumentFile).lastModified(), (o1 as androidx.documentfile.provider.DocumentFile).lastModified())
    }
}
