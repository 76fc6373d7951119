/*
 * When clicked, makes the custom-path option the only checked radio row and enables the path
 * input.
 */
package app.ui.pref.click

import android.view.View
import android.widget.EditText
import androidx.appcompat.widget.LinearLayoutCompat
import app.bindings.RadioRowBinding
import org.garvedor.opsa.ui.core.common.OpsaRadioButton

class CustomPathClickListener(
    private val layout: LinearLayoutCompat,
    private val customLayoutBinding: RadioRowBinding,
    private val customPathInput: EditText
) : View.OnClickListener {

    override fun onClick(v: View) {
        // Uncheck the radio button of every option row
        for (index in 0 until layout.childCount) {
            val child = layout.getChildAt(index)
            // Option rows are LinearLayoutCompat children with exactly three views, the first cast
            // to OpsaRadioButton; unchecking runs first so the custom row stays checked even if it
            // matches.
            if (child is LinearLayoutCompat && child.childCount == 3) {
                (child.getChildAt(0) as OpsaRadioButton).isChecked = false
            }
        }
        customLayoutBinding.radioButton.isChecked = true
        customPathInput.isEnabled = true
    }
}
