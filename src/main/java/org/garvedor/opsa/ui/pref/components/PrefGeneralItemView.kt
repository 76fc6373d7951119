/*
 * A preference row with an icon, a title and an optional description. Both constructors inflate
 * PrefRowBinding into the view, then read these three values from XML attributes and render them
 * through updateView. updateView also stores each shown value, so later calls can change one and
 * keep the others.
 */
package org.garvedor.opsa.ui.pref.components

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.LayoutInflater
import app.attrs.AttrIds
import app.bindings.PrefRowBinding
import app.ui.dimming.DimmingRelativeLayout

class PrefGeneralItemView: DimmingRelativeLayout {
    var icon: Drawable? = null
        private set
    var title: String? = null
        private set
    var description: String? = null
        private set

    private val binding: PrefRowBinding

    constructor(ctx: Context) : super(ctx) {
        binding = PrefRowBinding.inflate(LayoutInflater.from(ctx), this, true)
        // With no attribute set, every value read is null, so the row starts with a hidden icon,
        // no title and no description.
        readAttributes(null, 0)

    }

    constructor(ctx: Context, attrs: AttributeSet) : super(ctx, attrs) {
        binding = PrefRowBinding.inflate(LayoutInflater.from(ctx), this, true)
        readAttributes(attrs, 0)

    }

    /**
     * Sets the row's [headline].
     */
    fun updateView(headline: String?) = updateView(title = headline)

    fun updateView(
        icon: Drawable? = this.icon,
        title: String? = this.title,
        description: String? = this.description
    ) {
        if (icon != null) {
            binding.iconView.setImageDrawable(icon)
            binding.iconView.visibility = VISIBLE
        } else {
            // INVISIBLE keeps the icon's space, whereas a missing description below uses GONE and
            // takes no space.
            binding.iconView.visibility = INVISIBLE
        }
        binding.titleView.text = title
        if (description != null) {
            binding.descView.text = description
            binding.descView.visibility = VISIBLE
        } else {
            binding.descView.visibility = GONE
        }

        this.icon = icon
        this.title = title
        this.description = description
    }

    private fun readAttributes(attrs: AttributeSet?, defStyle: Int) {
        val attr = context.obtainStyledAttributes(attrs, AttrIds.tripleAttrs, defStyle, 0)
        // In tripleAttrs, index 1 is the icon, 2 is the title and 0 is the description.
        icon = attr.getDrawable(1)
        title = attr.getString(2)
        description = attr.getString(0)
        updateView()

        attr.recycle()
    }
}
