package app.util

import app.backup.AppPreferences
import app.model3.Board
import app.model3.Board2
import org.garvedor.dorronia.App
import org.garvedor.dorronia.R

/**
 * Resolves the effective order of cards in a list, and formats orders for display.
 *
 * The resolution chain is list → board → global preference, with "auto" meaning
 * "defer to the next level down".
 */
object CardsOrder {

    /**
     * Resolve the order that should be used for the cards of [listObject]. Walks
     * the override chain (list → board → global); "auto" defers to the next level.
     *
     * @param listObject the list whose override is consulted; also used to resolve
     *   the enclosing board when [board] is not given.
     * @param board the enclosing board providing the middle-level override.
     */
    fun resolveOrder(listObject: Board2?, board: Board? = listObject?.parentBoard): String {
        val global = AppPreferences.getString("preference_cards_order")
        // Board value wins unless it is null or "auto"; then the global preference applies.
        val boardCfg = board?.getCardsOrder().takeUnless { it == "auto" } ?: global
        // List value wins over the board result unless null or "auto". Example: list "auto", board
        // "due_date" gives "due_date"; both "auto" gives the global value.
        return listObject?.getSortMode().takeUnless { it == "auto" } ?: boardCfg
    }

    /** Format an order string for display, optionally wrapped in the "auto" string. */
    @JvmStatic
    fun formatOrder(cardsOrder: String?, includeAutoPrefix: Boolean = false): String =
        with(App.getResourceString(orderResId(cardsOrder))) {
            // With includeAutoPrefix, the localized order name is wrapped in
            // string_auto_with_parameter.
            if (includeAutoPrefix) App.format(R.string.string_auto_with_parameter, this) else this
        }

    /** Resource ID for the localized name of an order preference value, or -1. */
    fun orderResId(order: String?): Int = when (order) {
        "title_a_z" -> R.string.pref_cards_order_title_a_z
        "title_z_a" -> R.string.pref_cards_order_title_z_a
        "time_changed" -> R.string.pref_cards_order_time_changed
        "time_changed_reverse" -> R.string.pref_cards_order_time_changed_reverse
        "time_created" -> R.string.pref_order_time_created
        "time_created_reverse" -> R.string.pref_order_time_created_reverse
        "due_date" -> R.string.pref_cards_order_due_date
        "due_date_reverse" -> R.string.pref_cards_order_due_date_reverse
        else -> -1
    }

    /** Resolve order for a list and check if it's created-time-based. */
    fun isCreatedOrder(listObject: Board2): Boolean =
        resolveOrder(listObject).let {
            // Counts both directions of created-time order, so reversed order is included.
            it == "time_created" || it == "time_created_reverse"
        }
}
