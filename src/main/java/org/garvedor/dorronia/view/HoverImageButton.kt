/*
 * An image button that takes focus when a pointer hovers over it and drops focus when the hover
 * ends. Being focusable in touch mode lets requestFocus succeed after touch input.
 */
package org.garvedor.dorronia.view

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageButton
import org.garvedor.dorronia.R

class HoverImageButton @JvmOverloads internal constructor(context: Context, attrs: AttributeSet?) :
    AppCompatImageButton(context, attrs, R.attr.imageButtonStyle) {

    init {
        isFocusable = true
        isFocusableInTouchMode = true
    }

    override fun onHoverChanged(hovered: Boolean) {
        super.onHoverChanged(hovered)
        if (hovered) requestFocus() else clearFocus()
    }
}
