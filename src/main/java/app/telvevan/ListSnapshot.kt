/*
 * Copies a list's settings into fields at construction, using the same field names as
 * BoardSnapshot, and builds its DescriptionSettings from the same list.
 */
package app.telvevan

import app.model3.Board2

class ListSnapshot (list: Board2) {
    @JvmField
    val listId = list.sortOrder
    @JvmField
    val listPosition = list.position
    @JvmField
    val cardsOrder = list.sortMode
    @JvmField
    val descriptionSettings = DescriptionSettings(list)
    @JvmField
    val cardSpacing = list.wipLimit
    @JvmField
    val cardsPerRow = list.overdueAlertsMode
    @JvmField
    val cardHeight = list.dueAlertsMode
    @JvmField
    val ringtoneUri = list.note
    @JvmField
    var withTimeMode = list.maxCards
    @JvmField
    var withoutTimeMode = list.selectedIndex
}
