package app.telvevan

import app.model3.Board2

/**
 * Same settings as BoardSnapshot, read from one list, plus its sortOrder and position.
 */
class ListSnapshot (list: Board2) {
    val listId = list.sortOrder
    val listPosition = list.position
    val cardsOrder = list.sortMode
    val descriptionSettings = DescriptionSettings(list)
    val cardSpacing = list.wipLimit
    val cardsPerRow = list.overdueAlertsMode
    val cardHeight = list.dueAlertsMode
    val ringtoneUri = list.note
    var withTimeMode = list.maxCards
    var withoutTimeMode = list.selectedIndex
}
