/*
 * Lists CPIO archives entry by entry through the archive stream reader.
 */
package app.archive.format

object CpioFormat : ArchiveFormat("cpio", true) {
    override val extensions: List<String>
        get() = listOf("cpio")

    override val name: String
        get() = "CPIO"
}
