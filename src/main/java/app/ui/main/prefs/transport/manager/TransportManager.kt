package app.ui.main.prefs.transport.manager

interface TransportManager {
    val data: TransportManagerData?
    fun setTransport(transport: String, baseUrl: String)

    /**
     * @return the transport matching the current scheme, empty if the scheme is unknown
     */
    val scheme: String?

    /**
     * returns whether the currently set transport is supported by the app
     * possible options are:
     * "ftp"
     * "sftp"
     * "WebDAV"
     *
     * @return [Boolean] whether the current transport is supported
     */
    val isSupportedTransport: Boolean
    /**
     * True only when the scheme fits the transport; WebDAV accepts either http or https.
     */
    val isCurrentSchemeValid: Boolean
    /**
     * True for ftp, sftp, http or https, whatever the transport is.
     */
    val isCurrentSchemeKnown: Boolean

    /**
     * checks if the transport options have a non-empty currentScheme and the current transport has a scheme;
     * if both conditions are met - the first occurrence of the current scheme is replaced by schemeForTransport
     *
     * @param url [String] to be fixed
     * @return [String]
     */
    fun replaceScheme(url: String): String

    /**
     * applies [replaceScheme] if both the url and the transport are not empty
     */
    fun normalizeUrl(url: String): String

    /**
     * @return schemeForTransport [String] for the currently set transport
     */
    val schemeForTransport: String

    // The names ProfileFragment and its dialog listeners call the members above by.
    fun update(transport: String, baseUrl: String) = setTransport(transport, baseUrl)
    fun hasScheme() = data?.currentScheme != null
    fun isSchemeCompatible() = isCurrentSchemeValid
    fun getUrlData() = data!!
    fun getValidScheme() = schemeForTransport
    fun hasSuitableTransport() = isCurrentSchemeKnown
    fun getSuitableTransport() = scheme
    fun adaptUrl(url: String) = normalizeUrl(url)
    fun toBaseUrl(url: String) = normalizeUrl(url)
    fun getValue() = scheme
    /**
     * Snapshot of the manager state; schemaForCurrentTransport is the scheme derived from
     * transport.
     */
    data class TransportManagerData(val transport: String, val baseUrl: String, val currentScheme: String?, val schemaForCurrentTransport: String)
}
