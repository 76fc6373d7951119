package app.preview.api

import java.io.File
import java.nio.charset.Charset

/**
 * Tells the charset of a file, or null when it cannot tell.
 */
interface CharsetResolver {
    fun detectCharset(file: File): Charset?
}
