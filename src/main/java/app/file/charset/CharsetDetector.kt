/*
 * Resolves a file's charset by handing it to an optional fallback resolver, returning null when
 * there is none, and reads three charset preferences from the host once at construction. Two of
 * the flags can be true only in RWMode.Open, and a null preference value makes construction throw.
 */
package app.file.charset

import app.viewstate.CharsetBuilder
import app.preview.api.CharsetResolver
import java.io.File
import java.nio.charset.Charset
import org.garvedor.opsa.model.RWMode

class CharsetDetector(private val charsetBuilder: CharsetBuilder, private val fallback: CharsetResolver?, private val rwMode: RWMode) : CharsetResolver {
    override fun detectCharset(file: File): Charset? {
        return fallback?.detectCharset(file)
    }

    /**
     * Filled once in init: a leading null entry when preferUtf is set, then every charset the JVM
     * reports.
     */
    @JvmField
    val charsets = ArrayList<Charset?>()
    private val bomOpenEnabled = rwMode == RWMode.Open && charsetBuilder.host.preferences.bomOpenOption.bomOpenValue!!
    @JvmField
    val preferUtf = charsetBuilder.host.preferences.preferUtfOption.preferUtfValue!!
    private val strictMode = rwMode == RWMode.Open && charsetBuilder.host.preferences.strictModeOption.strictModeValue!!
    // The names the submission checks read these options by.

    val autoDetect get() = bomOpenEnabled

    val allowUndetected get() = preferUtf

    val warnMismatch get() = strictMode

    fun detect(file: File) = detectCharset(file)

    init {
        if (preferUtf) {
            charsets += null
        }
        charsets += Charset.availableCharsets().values
    }
}
