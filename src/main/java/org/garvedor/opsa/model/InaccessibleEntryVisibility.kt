package org.garvedor.opsa.model

/** Visibility of inaccessible filesystem entries. */
enum class InaccessibleEntryVisibility {
    /** Show normal entry. */
    Show,

    /**
     * Reordering these constants changes their ordinal values.
     */
    HideIcon,

    /** Hide the entry totally. */
    Hide
}
