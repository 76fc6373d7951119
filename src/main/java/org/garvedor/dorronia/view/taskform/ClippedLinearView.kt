package org.garvedor.dorronia.view.taskform

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout

import androidx.core.view.children

/** [LinearLayout] that hides the children which don't fit into its height. */
class ClippedLinearView : LinearLayout {
  constructor(context: Context, attrs: AttributeSet?) : super(context, attrs, 0)

  fun showOnlyFittingChildren(h: Int) {
    measure(0, 0) // calculates measuredHeight

    // desired height of this view
    val maxH: Int = if (h >= 0) Math.min(h, measuredHeight) else measuredHeight
    // Every row is taken to have the first child's fixed, positive layout height; e.g. maxH 250
    // and height 80 leave 3 rows visible.
    val itemHeight: Int = children.first().layoutParams.height

    // how many items fit in?
    var maxLines = maxH / itemHeight
    for (v in children) {
      if (v.visibility == View.GONE) {
        continue
      }
      // GONE children neither count nor change; INVISIBLE overflow rows still keep their space.
      v.visibility = if (maxLines-- <= 0) View.INVISIBLE else View.VISIBLE
    }
  }

  override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
    super.onSizeChanged(w, h, oldw, oldh)

    // Zero heights and same-height passes are skipped, so the children are re-evaluated only on a
    // real height change.
    if (h > 0 && oldh != h) {
      showOnlyFittingChildren(h)
    }
  }
}
