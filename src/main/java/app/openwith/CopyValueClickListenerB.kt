/*
 * When the view is clicked, hands the decimal text of the number held in valueRef at that moment
 * to the layout's copyToClipboard.
 */
package app.openwith

import android.view.View
import app.attrs.copyToClipboard
import kotlin.jvm.internal.Ref.LongRef
import org.garvedor.opsa.ui.core.OpsaLayout

class CopyValueClickListenerB(
    val layout: OpsaLayout,
    val valueRef: LongRef,
) : View.OnClickListener {
    /**
     * Puts the plain value into a fresh LongRef held only by this listener.
     */
    constructor(layout: OpsaLayout, value: Long) : this(layout, LongRef().apply { element = value })

    override fun onClick(view: View?) {
        layout.copyToClipboard(
            valueRef.element.toString(),
        )
    }
}
