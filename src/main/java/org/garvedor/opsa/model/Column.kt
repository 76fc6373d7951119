/*
 * Names the sortable columns; each is tied to the SortMode of the same name and to the sort_mode
 * string at its ordinal.
 */
package org.garvedor.opsa.model

import org.garvedor.dorronia.R
import org.garvedor.opsa.ui.core.OpsaLayout

enum class Column {
    Name,
    Type,
    Size,
    ModifiedTime;

    /**
     * valueOf throws during enum initialization if SortMode has no constant with exactly this
     * name.
     */
    val sortMode = SortMode.valueOf(name)

    fun getLabel(opsa: OpsaLayout) = opsa.localizedContext
        .getResources()
        .getStringArray(R.array.sort_mode)[ordinal]

    fun caption(opsa: OpsaLayout) = getLabel(opsa)
}
