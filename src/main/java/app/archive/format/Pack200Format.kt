/*
 * Describes .pack files for the compressor path but reports them as unsupported and not cacheable.
 */
package app.archive.format

object Pack200Format : ArchiveFormat("pack200", false) {
    override val extensions: List<String>
        get() = listOf("pack")

    override val name: String
        get() = "PACK200"

    override fun isSupported() = false

    override fun isCacheable() = false
}
