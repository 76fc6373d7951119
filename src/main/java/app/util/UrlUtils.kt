package app.util

import java.util.regex.Pattern

/**
 * Utility functions for URL validation and inspection.
 */
object UrlUtils {

    /**
     * Groups: 1 is the scheme with "://", 2 the scheme, 3 the host, 5 the port, 6 the path;
     * surrounding whitespace is allowed.
     */
    val URL_PATTERN: Pattern = Pattern.compile("^\\s*((\\w+)://)?([\\w\\-.]+)(:(\\d+))?(/.*)?\\s*$")

    @JvmStatic
    fun extractHost(url: String?): String {
        var host = ""
        if (!url.isNullOrEmpty()) {
            var matcher = URL_PATTERN.matcher(url)
            if (!matcher.find()) return host
            val protocol = matcher.group(1)
            if (protocol.isNullOrEmpty()) {
                matcher = URL_PATTERN.matcher("https://$url")
                if (!matcher.find()) return host
            }
            val h = matcher.group(3)   // contains hostname or ip but no protocol and port
            if (h != null) host = h
        }
        return host
    }

    @JvmStatic
    fun isVendorHost(url: String?): Boolean {
        if (url == null) return false
        val host = extractHost(url)
        val vendorDomain = "vendor.example"
        // Matches the domain itself or any subdomain such as "a.vendor.example", but not
        // "xvendor.example".
        return vendorDomain == host || host.endsWith(".$vendorDomain")
    }

    // The vendor's own server: it has server terms and the online viewer.
    fun isOwnServer(url: String?) = isVendorHost(url)
    fun hasServerTerms(url: String?) = isVendorHost(url)
}
