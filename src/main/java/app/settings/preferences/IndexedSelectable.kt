/*
 * Extends Selectable with a read-only integer index.
 */
package app.settings.preferences

interface IndexedSelectable : Selectable {
    val index: Int
}
