package app.listeners2

/**
 * Reports and provides the checked state of RecyclerView items.
 */
interface ToggleListener {

    /**
     * Report RecyclerView item's checked state change.
     * @param position corresponding item position
     * @param newState new checked state
     */
    fun setChecked(position: Int, newState: Boolean)

    /**
     * Get RecyclerView item's checked state.
     * @param position corresponding item position
     * @param currentState current checked state of the view
     * @return corresponding item's checked state
     */
    fun isChecked(position: Int, currentState: Boolean): Boolean
}
