/*
 * ViewPager whose touch handling can be switched off. When swipeEnabled is false,
 * dispatchTouchEvent returns false without calling super, so neither the pager nor its child views
 * receive any touch.
 */
package org.garvedor.dorronia.view

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent

import androidx.viewpager.widget.ViewPager

class FreezableViewPager : ViewPager {

    /** Whether swipe is enabled. */
    var swipeEnabled = true

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)

    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        return swipeEnabled && super.dispatchTouchEvent(ev)
    }
}
