package app.preview.api

import app.sorting.ArchiveEntry
import app.sorting.ArchiveInConfig
import java.io.File

abstract class PreviewSource {
    /**
     * Must always return a non-null ArchiveEntry; what the preview flag changes is left to each
     * source.
     */
    abstract fun load(file: File, config: ArchiveInConfig, context: PreviewContext, preview: Boolean): ArchiveEntry
    abstract fun getName(): String
    abstract fun getExtensions(): List<String>
    abstract fun isSupported(): Boolean
    abstract fun isCacheable(): Boolean
}
