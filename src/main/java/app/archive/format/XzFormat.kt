/*
 * Shows an .xz or .txz file as one decompressed entry.
 */
package app.archive.format

object XzFormat : ArchiveFormat("xz", false) {
    override val extensions: List<String>
        get() = listOf("xz", "txz")

    override val name: String
        get() = "XZ"
}
