package org.garvedor.dorronia.sync

/**
 * True whenever "welcome.dorronia" appears anywhere in the URL, query string included.
 */
object FilterHtmlPage : (String) -> Boolean {
    override fun invoke(url: String): Boolean {
        return url.contains("welcome.dorronia")
    }
}
