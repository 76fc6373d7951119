/*
 * Lists the preview sources; a subclass decides which ones and in what order.
 */
package app.preview.api

abstract class PreviewSourceRegistry {
    abstract fun getSources(): List<PreviewSource>
}

val PreviewSourceRegistry.sources get() = getSources()
