/*
 * When the dialog shows, it checks the first radio button and installs CharsetSubmitListener on
 * the positive button, so a choice is preselected before the user confirms.
 */
package app.dialog.submit

import android.content.DialogInterface
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.appcompat.app.AlertDialog
import org.garvedor.opsa.model.Entry
import org.garvedor.opsa.ui.core.OpsaLayout
import org.garvedor.opsa.ui.core.common.OpsaRadioButton

class CharsetDialogShowListener(
    private val charsetsRadioGroup: LinearLayoutCompat,
    private val dialog: AlertDialog,
    private val layout: OpsaLayout,
    private val entries: List<Entry>
) : DialogInterface.OnShowListener {
    override fun onShow(dialogInterface: DialogInterface) {
        (charsetsRadioGroup.getChildAt(0) as OpsaRadioButton).checked = true
        dialog.getButton(DialogInterface.BUTTON_POSITIVE)
            .setOnClickListener(CharsetSubmitListener(dialog,charsetsRadioGroup, layout, entries))
    }
}
