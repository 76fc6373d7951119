/*
 * Sorts map entries by their Int value, largest first.
 */
package app.board.recent

import java.util.Comparator

class EntryValueComparator<T> : Comparator<T> {
    override fun compare(lhs: T, rhs: T): Int = compareValues((rhs as Map.Entry<*, Int>).value, (lhs as Map.Entry<*, Int>).value)
}
