/*
 * Shows a .gz or .tgz file as one decompressed entry.
 */
package app.archive.format

object GzipFormat : ArchiveFormat("gz", false) {
    override val extensions: List<String>
        get() = listOf("gz", "tgz")

    override val name: String
        get() = "GZIP"
}
