package app.telvevan

import app.model3.Board2

/**
 * Same settings as BoardSnapshot, read from one list, plus its sortOrder and position.
 */
class ListSnapshot (list: Board2) {
    val listId = list.sortOrder
    val listPosition = list.position
    val cardsOrder = list.cardsOrder
    val descriptionSettings = DescriptionSettings(list)
    val cardSpacing = list.colorMode
    val cardsPerRow = list.alertMode
    val cardHeight = list.lineWrap
    val ringtoneUri = list.ringtoneUri
    var withTimeMode = list.cardLayout
    var withoutTimeMode = list.sortKey
}
