package app.listeners2

import app.model3.Board2

/**
 * Callback reporting list based actions.
 */
interface ListActionListener {

    /**
     * Triggers when a menu action was selected on a list item.
     * @param list list item that action had been triggered on.
     * @param menuItemId id of selected menu item.
     */
    fun onAction(list: Board2, menuItemId: Int)

}
