/*
 * A preference row that shows an icon, a title and a value, read from XML attributes when built
 * and redrawn through update, which copies the values into the inflated child views and keeps them
 * in the fields.
 */
package org.garvedor.opsa.ui.pref.components

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet

import androidx.core.view.isInvisible
import androidx.core.view.isVisible

import org.garvedor.dorronia.R
import app.ui.dimming.DimmingRelativeLayout as PrefItemView

import kotlinx.android.synthetic.main.item_pref_longvalue.view.*

class PrefLongValueItemView : PrefItemView {

    var icon: Drawable? = null
    var title: String? = null
    var value: String? = null

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        // The layout is inflated before anything else because update writes into its child views.
        inflate(context, R.layout.item_pref_longvalue, this)
        context.obtainStyledAttributes(attrs, R.styleable.PrefLongValueItemView, 0, 0).also { a ->
            icon = a.getDrawable(R.styleable.PrefLongValueItemView_icon)
            title = a.getString(R.styleable.PrefLongValueItemView_title)
            value = a.getString(R.styleable.PrefLongValueItemView_value)
            update()
            // Recycled only after every attribute has been read, since the TypedArray can't be
            // used afterwards.
            a.recycle()
        }
    }

    // Each parameter defaults to its stored field, so passing only one argument changes that one
    // and redraws the rest unchanged.
    fun PrefLongValueItemView.update(
        icon: Drawable? = this.icon,
        title: String? = this.title,
        value: String? = this.value
    ) {
        if (icon != null) {
            prefIcon.setImageDrawable(icon)
            prefIcon.isVisible = true
        } else {
            // Keeps the icon's space so the title stays aligned
            prefIcon.isInvisible = true
        }

        prefTitle.text = title
        prefValue.text = value

        // Stored after the views are set, so later calls with omitted arguments reuse these
        // values.
        this.icon = icon
        this.title = title
        this.value = value
    }

}
