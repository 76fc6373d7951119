package org.garvedor.opsa.engine.base

import app.files.saf.FileLogger
import app.viewstate.EntryComparator
import java.io.File
import kotlin.concurrent.withLock
import kotlinx.coroutines.launch
import org.garvedor.opsa.OpsaLib
import org.garvedor.opsa.common.utils.CommandUtils
import org.garvedor.opsa.engine.OpsaState
import org.garvedor.opsa.model.Entry
import org.garvedor.opsa.model.InaccessibleEntryVisibility

/**
 * Lists folders for a picker. [OpsaState.entries] holds the whole content of the current folder,
 * [OpsaState.pendingEntries] the part shown in the list: without hidden entries (unless shown by
 * the preferences), without inaccessible ones when they are to be hidden, files only when they match
 * the current filter, sorted as the preferences say.
 */
class StorageManager(private val state: OpsaState) {

    /**
     * Lists [folder] on the IO scope and hands the result to [onListed]: whether the folder could
     * be read, and its entries (empty when it could not). A folder the app cannot read is listed
     * with su when the preferences allow it.
     */
    fun populateCandidates(folder: Entry, onListed: (Boolean, List<Entry>) -> Unit) {
        OpsaLib.ioScope.launch {
            val names = folder.file.list()?.toList()
                ?: if (state.builder.prefs.effectiveAllowSu()) listAsRoot(folder.file) else null
            val entries = names.orEmpty().map { Entry(File(folder.file, it)) }
            onListed(names != null, entries)
        }
    }

    /**
     * `ls -a` through su; null when su is not there or refused.
     */
    private fun listAsRoot(folder: File): List<String>? = try {
        CommandUtils.runSuForOutput(arrayOf("ls", "-a", folder.absolutePath), true)
            .lines()
            .map { it.trim() }
            .filter { it.isNotEmpty() && it != "." && it != ".." }
    } catch (e: Exception) {
        FileLogger.warn(e.message ?: folder.absolutePath)
        null
    }

    /**
     * The entries the list shows out of [entries].
     */
    fun filterVisibleEntries(entries: List<Entry>): List<Entry> {
        val prefs = state.builder.prefs
        val showHidden = prefs.effectiveShowHidden()
        val hideInaccessible = prefs.effectiveInaccessibleVisibility() == InaccessibleEntryVisibility.Hide
        val filter = state.currentFilter
        return entries.filter { entry ->
            (showHidden || !entry.name.startsWith(".")) &&
                    (!hideInaccessible || entry.file.canRead()) &&
                    (entry.isDirectory || filter == null || filter.matchesFile(entry.file))
        }
    }

    /**
     * [entries] in the order of the sort preferences (folder position, sort mode, direction).
     */
    fun sortEntries(entries: List<Entry>): List<Entry> =
        entries.sortedWith(EntryComparator(state.builder.keyStore, state.opsa))

    /**
     * Builds the shown entries again from the folder content, e.g. after an entry was added.
     */
    fun refresh() {
        state.lock.withLock {
            val visible = sortEntries(filterVisibleEntries(state.entries.orEmpty()))
            state.pendingEntries.clear()
            state.pendingEntries.addAll(visible)
        }
    }

    /**
     * Sorts the shown entries again after the sort preferences changed.
     */
    fun applySort() {
        state.lock.withLock {
            val sorted = sortEntries(state.pendingEntries)
            state.pendingEntries.clear()
            state.pendingEntries.addAll(sorted)
        }
    }
}
