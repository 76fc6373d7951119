/*
 * Holds an optional archive password; toString quotes it, or prints null when it is absent.
 */
package app.sorting

class ArchiveInConfig(
    var password: String? = null
) {
    override fun toString()= buildString {
        append("ArchiveInConfig{").append('\n')
        append("password=").append(if (password == null) "null" else "\"${password}\"").append('\n')
    }+"}"
}
