/*
 * Keeps a back-forward list of visited folders, with indicator marking the current one. The value
 * -1 means nothing has been visited yet, so getCurrent and isAtRoot throw until navigateTo has
 * run.
 */
package app.navigation

import org.garvedor.opsa.engine.OpsaState
import org.garvedor.opsa.model.Entry

class NavigationHistory(val state: OpsaState) {

    val history = ArrayList<Entry>()
    var indicator = -1

    fun getCurrent(): Entry = history[indicator]

    fun canGoForward(): Boolean = indicator < history.lastIndex

    fun canGoBack(): Boolean = indicator > 0

    fun navigateTo(pathEntry: Entry) {
        // Revisiting the current folder, matched case-insensitively, does nothing and keeps the
        // forward entries.
        if (indicator != -1 && getCurrent().absolutePath.equals(pathEntry.absolutePath, ignoreCase = true)) {
            return
        }

        val pathFile = pathEntry.file
        require(pathFile.exists() && pathFile.isDirectory)

        // Pre-increment moves to the new slot and clears everything from there on; e.g. [A,B,C] at
        // index 0 becomes [A,D] at index 1.
        history.subList(fromIndex = ++indicator, toIndex = history.size).clear()
        history.add(pathEntry)
    }

    fun isAtRoot(): Boolean {
        return getCurrent().absolutePath.equals(state.builder.rootDirectory.path, ignoreCase = true)
    }

    fun current() = getCurrent()

    val entries get() = history

    val index get() = indicator

    /**
     * Whether the picker stands at its home folder.
     */
    fun isCursorAtStart() = isAtRoot()

    /**
     * Whether the document tree of the current folder is to be asked for again.
     */
    fun safPickRequested() = false
}
