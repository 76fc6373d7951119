/*
 * Submits the layout's entries on a click; on a toggle it saves them when checked and submits them
 * when unchecked, passing null for every argument.
 */
package app.preview.impl

import app.dialog.submit.submitEntries
import app.preview.api.ActionHandler
import org.garvedor.opsa.ui.core.OpsaLayout

object DefaultActionHandler : ActionHandler {
    override fun onClick(opsa: OpsaLayout) {
        opsa.submitEntries(null, null, null)
    }

    override fun onToggle(checked: Boolean, opsa: OpsaLayout) {
        if (checked) {
            opsa.saveEntries(null)
        } else {
            opsa.submitEntries(null, null, null)
        }
    }
}
