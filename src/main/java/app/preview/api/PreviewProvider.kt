package app.preview.api

/**
 * Every getter may return null, and NullPreviewProvider returns null from all of them, so callers
 * must handle each feature being absent.
 */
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
