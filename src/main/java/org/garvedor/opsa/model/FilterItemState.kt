package org.garvedor.opsa.model

/**
 * Each state has its own distinct negative value.
 */
enum class FilterItemState(val value: Int) {
    /** Don't apply any filter. */
    FILTER_ITEM_NONE(-1),
    /** Apply chosen filter while typing text. */
    FILTER_ITEM_WHILE_INPUTING(-2),
    /** Apply chosen filter on submission. */
    FILTER_ITEM_BY_SUBMISSION(-3),
    /** Apply the filter of the last submission. */
    FILTER_ITEM_OF_LAST_SUBMISSION(-4)
}
