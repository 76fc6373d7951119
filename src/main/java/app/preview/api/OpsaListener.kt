package app.preview.api

import org.garvedor.opsa.ui.core.OpsaLayout

/**
 * Notified with the layout each time it is shown or hidden.
 */
interface OpsaListener {
    fun onShow(opsa: OpsaLayout)
    fun onHide(opsa: OpsaLayout)

    /**
     * Called when the picker has moved to another folder.
     */
    fun notifyNavigate(opsa: OpsaLayout) {}
}
