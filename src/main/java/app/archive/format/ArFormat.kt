/*
 * Registers AR archives, read entry by entry, for .ar and .a files.
 */
package app.archive.format

object ArFormat : ArchiveFormat("ar", true) {
    override val extensions: List<String>
        get() = listOf("ar", "a")

    override val name: String
        get() = "AR"
}
