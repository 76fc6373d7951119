/*
 * Names thirteen component kinds; ALL holds one shared values() array, not a fresh copy per call.
 */
package org.garvedor.opsa.model

enum class ComponentType {
    actionbar, toolbar, mountpointstatus, breadcrumbs, favloc, mainlist,
    nameinput, nameselector, filterselector, preview, readonly,
    linebreak, charset;

    companion object {
        @JvmField
        val ALL = values()
    }
}
