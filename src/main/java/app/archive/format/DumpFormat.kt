/*
 * Lists dump archives entry by entry; loaded listings are not cached.
 */
package app.archive.format

object DumpFormat : ArchiveFormat("dump", true) {
    override val extensions: List<String>
        get() = listOf("dump")

    override val name: String
        get() = "Dump"

    override fun isCacheable() = false
}
