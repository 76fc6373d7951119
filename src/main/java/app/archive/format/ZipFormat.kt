/*
 * Lists .zip, .jar, .apk and .aar files through the ZIP reader.
 */
package app.archive.format

object ZipFormat : ArchiveFormat("zip", true) {
    override val extensions: List<String>
        get() = listOf("zip", "jar", "apk", "aar")

    override val name: String
        get() = "ZIP"
}
