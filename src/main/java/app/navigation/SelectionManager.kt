package app.navigation

import app.attrs.*
import app.preview.impl.ToolbarButtons
import java.io.File
import kotlin.concurrent.withLock
import org.garvedor.opsa.engine.OpsaState
import org.garvedor.opsa.model.ComponentType
import org.garvedor.opsa.model.Entry
import org.garvedor.opsa.model.SelectionMode
import org.garvedor.opsa.model.TargetMode

class SelectionManager(val state: OpsaState) {

    fun toggleSelection(entry: Entry?, from: ComponentType) {
        // A null entry replaces the selection with the selectable entries that were not selected,
        // inverting it. Selected entries outside the selectable list are dropped.
        if (entry == null) {
            val allSelectableEntries = getSelectableEntries()
            val unselectedEntries = allSelectableEntries.filter { !isSelected(it) }
            setSelection(unselectedEntries, from)
            return
        }

        // Single mode never deselects here.
        if (state.builder.selectionMode == SelectionMode.Single) {
            state.entryLoader.selectEntry(entry, from)
        } else {
            if (state.entryLoader.isSelected(entry)) {
                state.entryLoader.deselectEntry(entry, from)
            } else {
                state.entryLoader.selectEntry(entry, from)
            }
        }
    }

    /**
     * Gets the pending entries that the target mode allows.
     */
    fun getSelectableEntries(): List<Entry> = state.pendingEntries.filter { entry ->
        val allowFiles = state.builder.targetMode != TargetMode.Folder
        // Folder mode admits only directories, File mode only files, and any other mode both.
        val allowDirs = state.builder.targetMode != TargetMode.File
        (allowFiles && entry.isFile) || (allowDirs && entry.isDirectory)
    }

    /**
     * Checks if all eligible items are selected.
     */
    fun areAllSelected(): Boolean = getSelectableEntries().all { isSelected(it) }

    val areAllSelected get() = areAllSelected()

    fun selectableEntries() = getSelectableEntries()

    fun selectable() = getSelectableEntries()

    /**
     * Inverts the selection (see [toggleSelection] with a null entry).
     */
    fun invert(entry: Entry?, from: ComponentType) = toggleSelection(entry, from)

    fun selectNothing() = setSelection(emptyList(), ComponentType.mainlist)

    fun onClick(entry: Entry, from: ComponentType) = toggleSelection(entry, from)

    /**
     * The name typed in the name input becomes the selection.
     */
    fun update(name: String, from: ComponentType) = selectByName(name, from)

    /**
     * Replaces the content of the current folder and the entries shown from it.
     */
    fun set(entries: List<Entry>) {
        state.entries = entries.toMutableList()
        state.storageManager.refresh()
    }

    /**
     * Lists [folder]. A folder that could be read becomes the current content at once; then
     * [onLoaded] gets whether it could be read and its entries.
     */
    fun load(folder: Entry, onLoaded: (Boolean, List<Entry>) -> Unit) =
        state.storageManager.populateCandidates(folder) { readable, entries ->
            if (readable) {
                state.lock.withLock {
                    try {
                        set(entries)
                    } finally {
                        state.navigating = false
                    }
                }
            }
            onLoaded(readable, entries)
        }

    /**
     * Selects an entry; the previous selection is kept only in multi selection
     * when both the entry and the first selected entry match the builder.
     */
    fun selectEntry(entry: Entry, from: ComponentType) {
        if (isSelected(entry)) return

        val allViewChanges = ArrayList<Int>()

        var canKeepSelected = false
        // The old selection survives only in multi selection, and only when the new entry and the
        // first selected entry both match the builder; otherwise it is replaced.
        if (entry.matches(state.builder) && state.builder.selectionMode != SelectionMode.Single) {
            val firstSelected = state.selectedEntries.firstOrNull()
            if (firstSelected != null && firstSelected.matches(state.builder)) {
                canKeepSelected = true
            }
        }
        if (canKeepSelected.not()) {
            // Row indices are taken before clearing so the deselected rows redraw. Entries not in
            // pendingEntries give -1 and are skipped.
            val deselectEntryIndices = state.selectedEntries.map { selectedEntry -> state.pendingEntries.indexOf(selectedEntry) }
            allViewChanges.addAll(deselectEntryIndices.filter { it != -1 })
            state.selectedEntries.clear()
            state.selectedPaths.clear()
        }

        val selectEntryIndex = state.pendingEntries.indexOf(entry)
        if (selectEntryIndex != -1) {
            allViewChanges.add(selectEntryIndex)
        }

        state.selectedEntries.add(entry)
        // selectedPaths holds names in step with selectedEntries, and isSelected checks that both
        // have the same size.
        state.selectedPaths.add(entry.name)

        val updatedItems = allViewChanges.toIntArray()
        updateViews(from, *updatedItems)
    }

    /**
     * Finds a loaded entry by name, or creates one in the current directory.
     * With [isPath], the name is trimmed and validated first.
     */
    fun findEntry(name: String, isPath: Boolean): Entry? {
        var trimmedName = if (isPath) null else name

        if (trimmedName == null) {
            val delimiter: (Char) -> Boolean = {
                it.isWhitespace() || it == File.separatorChar
            }
            // Path input loses whitespace and separators at both ends, so " docs/ " becomes
            // "docs".
            trimmedName = name.trim(delimiter)
        }

        if (isPath && !trimmedName.isValidFileName()) {
            return null
        }

        // Names match loaded entries case-insensitively. Otherwise a new Entry is built under the
        // current directory, whether or not the file exists.
        return state.entries?.find { entry -> entry.name.equals(trimmedName, ignoreCase = true) }
            ?: Entry(File(state.selectionState.getCurrent().file, trimmedName))
    }

    /**
     * Replaces the selection with the entry of the given name, if it is valid.
     */
    fun selectByName(name: String, from: ComponentType) {
        // The selection is cleared first, so an invalid name leaves nothing selected.
        state.selectedEntries.clear()
        state.selectedPaths.clear()

        findEntry(name, true)?.let { entry ->
            state.selectedEntries.add(entry)
            state.selectedPaths.add(entry.name)
        }

        updateViews(from)
    }

    /**
     * Replaces the selection with the given entries.
     */
    fun setSelection(entries: List<Entry>, from: ComponentType) {
        val isSelecting = state.builder.selectionMode == SelectionMode.Single
        // Single mode takes at most one entry; more throws IllegalStateException.
        check(!isSelecting || entries.size <= 1)

        state.selectedEntries.clear()
        state.selectedPaths.clear()
        state.selectedEntries.addAll(entries)
        state.selectedPaths.addAll(entries.map { it.name })

        updateViews(from)
    }

    /**
     * Checks if entry is selected.
     */
    fun isSelected(entry: Entry): Boolean {
        // Throws IllegalStateException if the two selection lists are out of step.
        check(state.selectedPaths.size == state.selectedEntries.size)
        return state.selectedEntries.contains(entry)
    }

    /**
     * Removes an entry from the selection.
     */
    private fun deselectEntry(entry: Entry, from: ComponentType) {
        require(isSelected(entry))
        val entryIndex = state.pendingEntries.indexOf(entry)
        state.selectedEntries.remove(entry)
        state.selectedPaths.remove(entry.name)
        updateViews(from, entryIndex)
    }

    /**
     * Updates selection-related UI components.
     */
    fun updateViews(type: ComponentType? = null, vararg indiceToUpdate: Int) {
        state.stateChangeHandler?.onHide(state.layout)

        val binding = state.layout.binding

        binding.toolbar.findButtonById(ToolbarButtons.selectAllButton.id)?.let { buttonView ->
            val hasAllSelected = binding.toolbar.state.entryLoader.areAllSelected()

            // Progress ends at 1 when everything is selected and at 0 otherwise.
            if (hasAllSelected) {
                if (!buttonView.isAnimating() || buttonView.speed != 1f) {
                    if (buttonView.isAnimating() || buttonView.progress != 1f) {
                        buttonView.pauseAnimation()
                        buttonView.progress = 1f
                    }
                }
            } else {
                if (!buttonView.isAnimating() || buttonView.speed != -1f) {
                    if (buttonView.isAnimating() || buttonView.progress != 0f) {
                        buttonView.pauseAnimation()
                        buttonView.progress = 0f
                    }
                }
            }
        }

        // Without a source component, only the select-all button is updated.
        if (type == null) return

        state.layout.refreshComponents(
            ComponentType.toolbar,
            ComponentType.preview,
        )

        binding.mainList.updateItems(*indiceToUpdate)

        // Only nameselector and mainlist are valid sources. Any other throws, after the toolbar,
        // preview and list have already been refreshed. A change from mainlist also refreshes the
        // name selector.
        when (type) {
            ComponentType.nameselector -> {/* NOP */}
            ComponentType.mainlist -> state.layout.refreshComponents(ComponentType.nameselector)
            else -> throw IllegalStateException()
        }
    }
}
