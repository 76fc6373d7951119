/*
 * Horizontal scroll container with its scrollbar hidden.
 */
package org.garvedor.opsa.ui.core.common

import android.content.Context
import android.graphics.Rect
import android.util.AttributeSet
import android.widget.HorizontalScrollView

class OpsaNonFocusingHorzScrollView @JvmOverloads constructor( context: Context, attrs: AttributeSet? = null) : HorizontalScrollView(context, attrs, 0) {

	init {
		isHorizontalScrollBarEnabled = false
	}

	/**
	 * Returns true without asking its children, so focus requests passed down through it never
	 * reach them.
	 */
	override fun onRequestFocusInDescendants(direction: Int, previouslyFocusedRect: Rect?) = true

}
