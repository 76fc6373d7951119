/*
 * Shows an .lzma file as a single entry holding its decompressed size.
 */
package app.archive.format

object LzmaFormat : ArchiveFormat("lzma", false) {
    override val extensions: List<String>
        get() = listOf("lzma")

    override val name: String
        get() = "LZMA"
}
