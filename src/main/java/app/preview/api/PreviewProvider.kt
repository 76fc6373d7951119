/*
 * Bundles the optional services of the preview feature, from metadata and EXIF readers to
 * thumbnails, actions, renderers and preview sources. Every getter may return null, so a caller
 * must check each one before use.
 */
package app.preview.api

interface PreviewProvider {
    fun getMetadataReader(): MetadataReader?
    fun getCharsetDetector(): CharsetDetector?
    fun getActionHandler(): ActionHandler?
    fun getExifReader(): ImageMetadataReader?
    fun getThumbnailGenerator(): ThumbnailCache?
    fun getStyleProvider(): StyleProvider?
    fun getListener(): OpsaListener?
    fun getUriHandler(): UriActionHandler?
    fun getFallbackMetadataReader(): ImageMetadataReader?
    fun getActions(): PreviewActions?
    fun getFactory(): PreviewFactory?
    fun getSourceRegistry(): PreviewSourceRegistry?
}

/**
 * Each property calls its getter on every read, so nothing is cached and an implementation may
 * return a different object each time.
 */
val PreviewProvider.metadataReader get() = getMetadataReader()
val PreviewProvider.charsetDetector get() = getCharsetDetector()
val PreviewProvider.actionHandler get() = getActionHandler()
val PreviewProvider.exifReader get() = getExifReader()
val PreviewProvider.thumbnailGenerator get() = getThumbnailGenerator()
val PreviewProvider.styleProvider get() = getStyleProvider()
val PreviewProvider.listener get() = getListener()
val PreviewProvider.uriHandler get() = getUriHandler()
val PreviewProvider.fallbackMetadataReader get() = getFallbackMetadataReader()
val PreviewProvider.actions get() = getActions()
val PreviewProvider.factory get() = getFactory()
val PreviewProvider.sourceRegistry get() = getSourceRegistry()
