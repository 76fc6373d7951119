/*
 * Lists ARJ archives through the streaming archive reader; its results are not cached.
 */
package app.archive.format

object ArjFormat : ArchiveFormat("arj", true) {
    override val extensions: List<String>
        get() = listOf("arj")

    override val name: String
        get() = "ARJ"

    override fun isCacheable() = false
}
