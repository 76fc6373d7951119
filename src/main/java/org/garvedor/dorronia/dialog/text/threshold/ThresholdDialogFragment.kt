/*
 * A numeric dialog prefilled from the "default_threshold" argument, clamped at zero from below (-5
 * shows "0", 12 shows "12"). Saving parses the text to Int and passes it to the presenter, if
 * there is one.
 */
package org.garvedor.dorronia.dialog.text.threshold

import org.garvedor.dorronia.dialog.text.NumberDialogFragment
import kotlin.math.max

abstract class ThresholdDialogFragment : NumberDialogFragment<Int>() {
    override fun getHint(): String {
        return ""
    }

    override fun getText(): String {
        val threshold = arguments!!.getInt("default_threshold")
        return max(0, threshold).toString()
    }

    override fun saveInput(value: String) {
        presenter?.accept(value.toInt())
    }
}
