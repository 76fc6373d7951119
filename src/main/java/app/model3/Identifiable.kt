/*
 * Gives an object a string identifier, which TaskCard supplies from its uuid.
 */
package app.model3

interface Identifiable {
    val identifier: String
}
