/*
 * Handles clicks and toggles on an OpsaLayout; onActionClick and onToggleClick forward to onClick
 * and onToggle unless overridden.
 */
package app.preview.api

import org.garvedor.opsa.ui.core.OpsaLayout

interface ActionHandler {
    fun onClick(opsa: OpsaLayout)
    fun onToggle(checked: Boolean, opsa: OpsaLayout)
    fun onActionClick(opsa: OpsaLayout) = onClick(opsa)
    fun onToggleClick(checked: Boolean, opsa: OpsaLayout) = onToggle(checked, opsa)
}
