package app.board.sync

import app.listeners2.OnMoveListener
import app.listeners2.ProgressListener

/**
 * Manages the current view mode and filter mode state,
 * notifying listeners on changes.
 */
object ViewModeState {

    /** The currently active view mode. */
    @JvmField
    var viewMode: Int = 0

    /**
     * A value of 1 means the filter is active.
     */
    @JvmField
    var filterMode: Int = 0

    var isActive: Boolean = false

    /**
     * Both lists are iterated directly, so listeners must not add or remove themselves while being
     * notified.
     */
    val modeListeners = mutableListOf<OnMoveListener>()
    val viewListeners = mutableListOf<ProgressListener>()

    fun isModeOne(): Boolean = viewMode == 1

    fun isModeTwo(): Boolean = viewMode == 2

    @JvmStatic
    fun isModeThree(): Boolean = viewMode == 3

    fun isFilterModeActive(): Boolean = filterMode == 1

    fun isSearchMode(): Boolean = isModeOne()

    fun isMoveMode(): Boolean = isModeTwo()

    fun isSelectMode(): Boolean = isModeThree()

    /**
     * Changes the current view mode and notifies all registered mode listeners.
     *
     * @param newMode The new view mode to set
     */
    @JvmStatic
    fun setViewMode(newMode: Int) {
        val previousMode = viewMode
        // Setting the current mode again notifies nobody.
        if (previousMode == newMode) return
        viewMode = newMode
        for (internalListener in modeListeners) {
            // Listeners get the old mode and the new one.
            internalListener.onModeChanged(previousMode, newMode)
        }
    }

    /**
     * Changes the filter mode and notifies all registered view listeners.
     *
     * @param newMode The new filter mode to set
     */
    fun setFilterMode(newMode: Int) {
        if (filterMode != newMode) {
            filterMode = newMode
            for (internalListener in viewListeners) {
                // Listeners receive only the new value, not the previous one.
                internalListener.onProgress(filterMode)
            }
        }
    }

    /**
     * Registers a view listener to be notified of filter mode changes.
     */
    fun addViewListener(listener: ProgressListener) {
        viewListeners.add(listener)
    }

    /**
     * Removes a previously registered view listener.
     */
    fun removeViewListener(listener: ProgressListener) {
        viewListeners.remove(listener)
    }
}
