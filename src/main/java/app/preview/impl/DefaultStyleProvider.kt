/*
 * Gives no style for any file: getStyle always returns null.
 */
package app.preview.impl

import app.preview.api.StyleProvider
import java.io.File

object DefaultStyleProvider : StyleProvider {
    override fun getStyle(file: File): StyleProvider.Style? = null
}
