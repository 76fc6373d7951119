/*
 * On click, passes the decimal string of valueRef's current number to the layout's
 * copyToClipboard, so any later write to the ref is what gets copied.
 */
package app.openwith

import android.view.View
import app.attrs.copyToClipboard
import kotlin.jvm.internal.Ref.LongRef
import org.garvedor.opsa.ui.core.OpsaLayout

class CopyValueClickListenerA(
    val layout: OpsaLayout,
    val valueRef: LongRef,
) : View.OnClickListener {
    /**
     * Wraps the given value in a new LongRef of its own.
     */
    constructor(layout: OpsaLayout, value: Long) : this(layout, LongRef().apply { element = value })

    override fun onClick(view: View?) {
        layout.copyToClipboard(
            valueRef.element.toString(),
        )
    }
}
