package app.preview.api

/**
 * Every getter returns null, so code using this provider must treat each feature as absent.
 * `object : NullPreviewProvider {}` is such a provider.
 */
interface NullPreviewProvider : PreviewProvider {
    override fun getMetadataReader(): MetadataReader? = null
    override fun getCharsetDetector(): CharsetDetector? = null
    override fun getActionHandler(): ActionHandler? = null
    override fun getExifReader(): ImageMetadataReader? = null
    override fun getThumbnailGenerator(): ThumbnailCache? = null
    override fun getStyleProvider(): StyleProvider? = null
    override fun getListener(): OpsaListener? = null
    override fun getUriHandler(): UriActionHandler? = createUriActionHandler()
    override fun getFallbackMetadataReader(): ImageMetadataReader? = null
    override fun getActions(): PreviewActions? = null
    override fun getFactory(): PreviewFactory? = null
    override fun getSourceRegistry(): PreviewSourceRegistry? = null

    /**
     * The handler of the picked entries; a provider that returns something gives only this.
     */
    fun createUriActionHandler(): UriActionHandler? = null
}
