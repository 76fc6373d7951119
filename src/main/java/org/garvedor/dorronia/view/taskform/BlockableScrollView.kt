/*
 * Scroll container that can be locked through its block flag. While block is false, both
 * child-measuring overrides defer to ScrollView. While it is true, they keep the usual width
 * calculation but force the child's height to exactly this view's own measured height. The content
 * then cannot be taller than the viewport, so there is nothing to scroll.
 */
package org.garvedor.dorronia.view.taskform

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.ScrollView

/**
 * Lockable [android.widget.ScrollView]
 */
class BlockableScrollView : ScrollView {
  constructor(context: Context, attrs: AttributeSet?) : super(context, attrs, 0)

  /**
   * The setter turns fillViewport off while blocked and back on when unblocked, then requests
   * layout so the new measuring rule applies on the next pass.
   */
  var block = false
    set(value) {
      field = value
      isFillViewport = !value
      requestLayout()
    }

  override fun measureChild(child: View, parentWidthMeasureSpec: Int, parentHeightMeasureSpec: Int) {
    if (!block) {
      super.measureChild(child, parentWidthMeasureSpec, parentHeightMeasureSpec)
      return
    }

    val lp = child.layoutParams
    val childWidthMeasureSpec: Int = ViewGroup.getChildMeasureSpec(
      parentWidthMeasureSpec, paddingLeft
          + paddingRight, lp.width
    )
    // measuredHeight is whatever this view already holds when its child is measured, and EXACTLY
    // pins the child to that height.
    val childHeightMeasureSpec: Int = MeasureSpec.makeMeasureSpec(
      measuredHeight,
      MeasureSpec.EXACTLY
    )

    child.measure(childWidthMeasureSpec, childHeightMeasureSpec)
  }

  override fun measureChildWithMargins(
    child: View, parentWidthMeasureSpec: Int, widthUsed: Int,
    parentHeightMeasureSpec: Int, heightUsed: Int
  ) {
    if (!block) {
      super.measureChildWithMargins(
        child, parentWidthMeasureSpec, widthUsed, parentHeightMeasureSpec,
        heightUsed
      )
      return
    }

    val lp = child.layoutParams as MarginLayoutParams
    // Left and right margins and widthUsed are subtracted along with padding, so only the height
    // differs from the superclass rule.
    val childWidthMeasureSpec: Int = ViewGroup.getChildMeasureSpec(
      parentWidthMeasureSpec,
      paddingLeft + paddingRight + lp.leftMargin
          + lp.rightMargin + widthUsed, lp.width
    )
    val childHeightMeasureSpec: Int = MeasureSpec.makeMeasureSpec(
      measuredHeight,
      MeasureSpec.EXACTLY
    )

    child.measure(childWidthMeasureSpec, childHeightMeasureSpec)
  }
}
