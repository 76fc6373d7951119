/*
 * View holder for row headers that reads two line colors from the current theme once, when it is
 * created.
 */
package app.timeline.holders

import android.util.TypedValue
import android.view.View
import org.garvedor.dorronia.R

class RowHeaderHolder(itemView: View) : TimelineCellHolderBase(itemView) {
    val currentLineColor: Int
    val otherLineColor: Int
    
    init {
        val context = itemView.context
        var typedValue = TypedValue()
        context.theme.resolveAttribute(R.attr.timelineRowHeaderCurrentLineColor, typedValue, true)
        // Stores the resolved attribute's resource id rather than a color value; the second lookup
        // uses a fresh TypedValue.
        currentLineColor = typedValue.resourceId
        typedValue = TypedValue()
        context.theme.resolveAttribute(R.attr.timelineRowHeaderOtherLineColor, typedValue, true)
        otherLineColor = typedValue.resourceId
    }
}
