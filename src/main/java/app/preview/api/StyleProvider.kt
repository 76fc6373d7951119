/*
 * Gives an optional style per file; Style is a mutable holder whose nullable fields start null and
 * whose flags start false, and styleOf forwards to getStyle.
 */
package app.preview.api

import android.graphics.Typeface
import java.io.File

interface StyleProvider {
    class Style {
        var typeface: Typeface? = null
        var textSize: Float? = null
        var gravity: Int = 0
        var bold: Boolean = false
        var italic: Boolean = false
        var underline: Boolean = false
        var color: Int? = null
        var backgroundColor: Int? = null
        var shadowColor: Int? = null
    }

    fun getStyle(file: File): Style?

    fun styleOf(file: File) = getStyle(file)
}
