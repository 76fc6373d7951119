/*
 * Shows a .bz2 or .tbz2 file as one decompressed entry.
 */
package app.archive.format

object Bzip2Format : ArchiveFormat("bzip2", false) {
    override val extensions: List<String>
        get() = listOf("bz2", "tbz2")

    override val name: String
        get() = "BZIP2"
}
