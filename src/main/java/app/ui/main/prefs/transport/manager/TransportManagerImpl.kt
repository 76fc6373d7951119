/*
 * Tracks a chosen transport (ftp, sftp or WebDAV) and its base URL, and derives URL schemes from
 * both. setTransport is the entry point: it stores the transport, computes the expected scheme,
 * prefixes that scheme onto a scheme-less URL for supported transports, then extracts
 * currentScheme from the stored URL. The validity checks, the scheme-to-transport mapping and URL
 * normalization all read this shared state, so they reflect the last setTransport call.
 * schemeForTransport reads the transport field, which is why the transport is assigned first.
 */
package app.ui.main.prefs.transport.manager

import app.ui.main.prefs.transport.manager.TransportManager.TransportManagerData

class TransportManagerImpl : TransportManager {
    var transport: String
    var baseUrl: String
    var currentScheme: String? = null
    var schemaForCurrentTransport: String

    init {
        transport = ""
        baseUrl = ""
        schemaForCurrentTransport = ""
    }

    /**
     * Maps the URL scheme back to a transport name. Both http and https count as WebDAV, and an
     * unknown or missing scheme gives an empty string.
     */
    override val scheme: String
        get() = if (currentScheme != null) {
            when(currentScheme) {
                "sftp" -> {
                    "sftp"
                }
                "ftp" -> {
                    "ftp"
                }
                "https", "http" -> {
                    "WebDAV"
                }
                else -> {
                    ""
                }
            }
        } else ""

    override val isSupportedTransport: Boolean
        get() = "ftp" == transport || "sftp" == transport || "WebDAV" == transport

    override fun setTransport(transport: String, baseUrl: String) {
        this.transport = transport
        schemaForCurrentTransport = schemeForTransport
        this.baseUrl = if (isSupportedTransport) {
            val schemePrefix = schemaForCurrentTransport + "://"
            if (baseUrl.startsWith(schemePrefix)
                    || baseUrl.startsWith("ftp:") || baseUrl.startsWith("sftp:")
                    || baseUrl.startsWith("https:") || baseUrl.startsWith("http:")
                    || extractScheme(baseUrl) != null) {
                baseUrl
            } else {
                "$schemePrefix$baseUrl"
            }
        } else {
            baseUrl
        }
        currentScheme = extractScheme(this.baseUrl)
    }

    override val data: TransportManagerData
        get() = TransportManagerData(transport, baseUrl, currentScheme, schemaForCurrentTransport)

    fun extractScheme(url: String): String? {
        val index = url.indexOf("://")
        return if (index != -1) {
            url.substring(0, index)
        } else null
    }

    override val schemeForTransport: String
        get() = when (transport) {
            "ftp" -> {
                "ftp"
            }
            "sftp" -> {
                "sftp"
            }
            "WebDAV" -> {
                "https"
            }
            else -> {
                ""
            }
        }

    override val isCurrentSchemeValid: Boolean
        get() = "ftp" == transport && "ftp" == currentScheme ||
                "sftp" == transport && "sftp" == currentScheme ||
                "WebDAV" == transport && ("https" == currentScheme || "http" == currentScheme)

    override val isCurrentSchemeKnown: Boolean
        get() = "ftp" == currentScheme || "sftp" == currentScheme ||
                "http" == currentScheme || "https" == currentScheme

    override fun replaceScheme(url: String): String {
        return if (currentScheme != null && !currentScheme!!.isEmpty()) {
            if (!schemeForTransport.isEmpty()) {
                url.replaceFirst(currentScheme ?: "", schemeForTransport)
            } else url
        } else url
    }

    override fun normalizeUrl(url: String): String {
        return if (!url.isEmpty() && !transport.isEmpty()) {
            replaceScheme(url)
        } else url
    }
}
