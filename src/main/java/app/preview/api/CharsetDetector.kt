/*
 * Lets a CharsetResolver come from getCharset: detectCharset returns its non-null result
 * unchanged.
 */
package app.preview.api

import java.io.File
import java.nio.charset.Charset

interface CharsetDetector : CharsetResolver {
    fun getCharset(file: File): Charset

    override fun detectCharset(file: File): Charset? = getCharset(file)
}
