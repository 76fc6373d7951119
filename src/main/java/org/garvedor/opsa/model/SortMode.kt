/*
 * Each sort constant holds a factory that turns an OpsaLayout into a comparator, plus a visibility
 * flag. Extension is the only hidden constant. Name and Extension ignore the layout and return
 * shared INSTANCE objects. The other three constants build a new comparator bound to the layout on
 * every call.
 */
package org.garvedor.opsa.model

import androidx.arch.core.util.Function
import app.sorting.EntryDateComparator
import app.sorting.EntryKindComparator
import app.sorting.EntryLocationComparator
import app.sorting.EntryNameComparator
import app.sorting.EntryTimestampComparator
import org.garvedor.opsa.ui.core.OpsaLayout
import java.util.Comparator

enum class SortMode(val comparator: Function<OpsaLayout, Comparator<Any?>>, val visible: Boolean) {
    Name(Function { _: OpsaLayout -> EntryNameComparator.INSTANCE }, true),
    Extension(Function { _: OpsaLayout -> EntryKindComparator.INSTANCE }, false),
    Type(Function { ln: OpsaLayout -> EntryLocationComparator(ln) }, true),
    Size(Function { ln: OpsaLayout -> EntryTimestampComparator(ln) }, true),
    ModifiedTime(Function { ln: OpsaLayout -> EntryDateComparator(ln) }, true);

    /**
     * Returns the same factory as the comparator property.
     */
    fun getComparatorFactory() = comparator

    fun isVisible() = visible
}
