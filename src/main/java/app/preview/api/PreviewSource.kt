package app.preview.api

import app.sorting.ArchiveEntry
import app.sorting.ArchiveInConfig
import java.io.File

abstract class PreviewSource {
    /**
     * Must always return a non-null ArchiveEntry; what the preview flag changes is left to each
     * source.
     */
    abstract fun load(file: File, config: ArchiveInConfig?, context: PreviewContext?, preview: Boolean): ArchiveEntry?
    abstract val name: String
    abstract val extensions: List<String>
    abstract fun isSupported(): Boolean
    abstract fun isCacheable(): Boolean
}

val PreviewSource.isSupported get() = isSupported()
val PreviewSource.isCacheable get() = isCacheable()

/**
 * Finds the entry of [file] in the archive: [load] under the name the entry information uses.
 */
fun PreviewSource.findEntry(file: File, config: ArchiveInConfig?, context: PreviewContext?, preview: Boolean) = load(file, config, context, preview)
