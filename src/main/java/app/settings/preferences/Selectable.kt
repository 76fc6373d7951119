/*
 * Contract for an item that reports whether it is checked and accepts an index.
 */
package app.settings.preferences

interface Selectable {
    fun isChecked(): Boolean
    fun setIndex(index: Int)
}
