/*
 * Clicking copies valueRef's current number, as a decimal string, through the layout's
 * copyToClipboard, so the ref is read at click time, not at construction.
 */
package app.openwith

import android.view.View
import app.attrs.copyToClipboard
import kotlin.jvm.internal.Ref.LongRef
import org.garvedor.opsa.ui.core.OpsaLayout

class CopyValueClickListenerC(
    val layout: OpsaLayout,
    val valueRef: LongRef,
) : View.OnClickListener {
    /**
     * Stores the value in a new LongRef that nothing else holds.
     */
    constructor(layout: OpsaLayout, value: Long) : this(layout, LongRef().apply { element = value })

    override fun onClick(view: View?) {
        layout.copyToClipboard(
            valueRef.element.toString(),
        )
    }
}
