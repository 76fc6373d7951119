/*
 * Orders files newest first by comparing their last-modified times in reverse.
 */
package app.sort

import java.io.File
import java.util.Comparator

class LastModifiedComparator<T> : Comparator<File> {
    override fun compare(o1: File, o2: File): Int {
        return compareValues(o2.lastModified(), o1.lastModified())
    }
}
