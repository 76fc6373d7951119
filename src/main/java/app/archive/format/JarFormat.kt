/*
 * Lists .jar files entry by entry with the JAR archive reader.
 */
package app.archive.format

object JarFormat : ArchiveFormat("jar", true) {
    override val extensions: List<String>
        get() = listOf("jar")

    override val name: String
        get() = "JAR"
}
