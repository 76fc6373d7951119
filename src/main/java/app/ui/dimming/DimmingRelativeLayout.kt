/*
 * Fades the layout to 30% opacity while it is disabled and back to full opacity when enabled, on
 * top of the normal enabled-state handling.
 */
package app.ui.dimming

import android.content.Context
import android.util.AttributeSet
import android.widget.RelativeLayout

/**
 * RelativeLayout with dimming when the "view.setEnabled(false)" is called.
 */
open class DimmingRelativeLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : RelativeLayout(context, attrs, defStyleAttr) {

    override fun setEnabled(enabled: Boolean) {
        super.setEnabled(enabled)
        alpha = when (enabled) {
            true -> 1f
            else -> 0.3f
        }
    }
}
