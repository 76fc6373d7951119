/*
 * Requires implementers to expose one OpsaLayout through a read-only property.
 */
package app.ui.datetime.callback

import org.garvedor.opsa.ui.core.OpsaLayout

interface ParentClickListener {
    val layout: OpsaLayout
}
