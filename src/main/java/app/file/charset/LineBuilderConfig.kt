/*
 * Reads line-builder preferences from the host once at construction; openEnabled and closeOnError
 * can be true only in RWMode.Open, autoDetect mirrors openEnabled, and a null preference value
 * throws.
 */
package app.file.charset

import app.viewstate.LineBuilder
import org.garvedor.opsa.model.RWMode

class LineBuilderConfig(private val lbBuilder: LineBuilder, private val rwMode: RWMode) {
    val openEnabled = rwMode == RWMode.Open && lbBuilder.host.preferences.openOption.openValue!!
    @JvmField
    val unsupported = lbBuilder.host.preferences.unsupportedOption.unsupportedValue!!
    val closeOnError = rwMode == RWMode.Open && lbBuilder.host.preferences.closeOnErrorOption.closeOnErrorValue!!

    val autoDetect get() = openEnabled

    /**
     * Whether picking a file that looks binary asks first.
     */
    val warnBinary = lbBuilder.host.preferences.effectiveBinaryTest()
}
