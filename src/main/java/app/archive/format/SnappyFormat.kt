/*
 * Shows a framed Snappy .sz file as one decompressed entry.
 */
package app.archive.format

object SnappyFormat : ArchiveFormat("snappy-framed", false) {
    override val extensions: List<String>
        get() = listOf("sz")

    override val name: String
        get() = "SNAPPY"
}
