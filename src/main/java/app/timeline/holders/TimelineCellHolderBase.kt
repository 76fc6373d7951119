/*
 * Base for timeline cell holders; its companion shares one bold and one regular default typeface
 * across every subclass.
 */
package app.timeline.holders

import android.graphics.Typeface
import android.view.View
import androidx.recyclerview.widget.RecyclerView

abstract class TimelineCellHolderBase(itemView: View) : RecyclerView.ViewHolder(itemView) {
    companion object {
        val boldTypeface = Typeface.defaultFromStyle(Typeface.BOLD)
        val regularTypeface = Typeface.defaultFromStyle(Typeface.NORMAL)
    }
}
