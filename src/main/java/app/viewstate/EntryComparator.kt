/*
 * Orders entries by a folder rule first, then by the sort comparator scaled by the direction
 * value. The three modes are read once at construction, so later preference changes need a new
 * comparator.
 */
package app.viewstate

import org.garvedor.opsa.model.Entry
import org.garvedor.opsa.model.SortDirectionMode
import org.garvedor.opsa.model.SortFolderMode
import org.garvedor.opsa.model.SortMode
import org.garvedor.opsa.ui.core.OpsaLayout

class EntryComparator(
        val settings: SortSettingsState,
        val layout: OpsaLayout
) : Comparator<Entry> {
    private val folderMode: SortFolderMode =
            settings.rootBuilder.preferences.sortFolderPreference().sortFolderValue()!!
    private val sortMode: SortMode = settings.getSortMode()
    private val directionMode: SortDirectionMode = settings.getSortDirectionMode()

    /**
     * With Before, a file o1 against a folder o2 gives 1, putting folders first; with After, a
     * folder o1 gives 1, putting folders last; other mixed pairs give -1.
     */
    override fun compare(o1: Entry, o2: Entry): Int {
        // Folders and files are grouped before or after each other unless the mode mixes them
        return if (folderMode != SortFolderMode.Along && o1.isDirectory != o2.isDirectory) {
            (if (o1.isDirectory && folderMode == SortFolderMode.After) 1 else null)
                    ?: if (!o1.isDirectory && folderMode == SortFolderMode.Before) 1 else null ?: -1
        } else {
            sortMode.comparator.apply(layout).compare(o1, o2) * directionMode.value
        }
    }
}
