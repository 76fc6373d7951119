/*
 * On click, dismisses the dialog, then scans the radio group for the first checked button and
 * submits the entries with the Charset stored in that button's tag.
 */
package app.dialog.submit

import android.view.View
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.appcompat.app.AlertDialog as i_2
import org.garvedor.opsa.model.Entry
import org.garvedor.opsa.ui.core.OpsaLayout
import org.garvedor.opsa.ui.core.common.OpsaRadioButton
import java.nio.charset.Charset

class CharsetSubmitListener(
    private val dialog: i_2,
    private val charsetsRadioGroup: LinearLayoutCompat,
    private val layout: OpsaLayout,
    private val entries: List<Entry>
) : View.OnClickListener {
    override fun onClick(view: View) {
        dialog.dismiss()
        val childCount = charsetsRadioGroup.childCount
        // If no button is checked, nothing is submitted, but the dialog is already dismissed.
        if (childCount > 0) for (i in 0 until childCount) {
            val radioButton = charsetsRadioGroup.getChildAt(i) as OpsaRadioButton
            if (radioButton.checked) {
                // Each checked button's tag must hold a Charset, or this cast throws.
                val name = radioButton.tag as Charset
                layout.checkLinebreakAndSubmit(entries,name)
                return
            }
        }
    }
}
