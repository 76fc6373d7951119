/*
 * Adds an optional summary and label to an identifiable item.
 */
package app.model3

interface LabeledItem : Identifiable {
    val summary: String?
    val label: String?
}
