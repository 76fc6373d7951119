/*
 * Lists TAR archives entry by entry through the archive stream reader.
 */
package app.archive.format

object TarFormat : ArchiveFormat("tar", true) {
    override val extensions: List<String>
        get() = listOf("tar")

    override val name: String
        get() = "TAR"
}
