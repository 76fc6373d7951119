/*
 * Shows a .z file as one decompressed entry, without caching its results.
 */
package app.archive.format

object ZFormat : ArchiveFormat("z", false) {
    override val extensions: List<String>
        get() = listOf("z")

    override val name: String
        get() = "Z"

    override fun isCacheable() = false
}
