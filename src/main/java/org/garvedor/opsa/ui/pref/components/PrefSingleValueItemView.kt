/*
 * A preference row with an icon, a title, a description and a current value, filled from XML
 * attributes when inflated and changed later through updateView. The full updateView shows title
 * in subtitleView, description in titleView and value in noteView. Each call stores what it shows,
 * so arguments left out keep their last values.
 */
package org.garvedor.opsa.ui.pref.components

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.LayoutInflater
import app.attrs.AttrIds
import app.bindings.TitledIconBinding
import app.ui.dimming.DimmingRelativeLayout
import org.garvedor.dorronia.R

class PrefSingleValueItemView(ctx: Context, attrs: AttributeSet) :
    DimmingRelativeLayout(ctx, attrs) {
    private val binding: TitledIconBinding

    var icon: Drawable? = null
        private set
    var title: String? = null
        private set
    var description: String? = null
        private set
    var value: String? = null
        private set

    init {
        val contentView =
            LayoutInflater.from(ctx).inflate(R.layout.item_pref_singlevalue, this, false)
        addView(contentView)
        binding = TitledIconBinding.bind(contentView)
        // In quadAttrs, index 1 is the icon, 2 is the title, 0 is the description and 3 is the
        // value.
        val attr = ctx.obtainStyledAttributes(attrs, AttrIds.quadAttrs, 0, 0)
        icon = attr.getDrawable(1)
        title = attr.getString(2)
        description = attr.getString(0)
        value = attr.getString(3)

        // Only icon is named; title, description and value default to the fields just read, so all
        // four are shown.
        updateView(icon = icon)

        attr.recycle()
    }

    /**
     * Sets the row's texts: its [headline], the [currentValue] (or [status]) and the
     * [supportingText] below; each one left out keeps its current text.
     */
    fun updateView(
        headline: String? = this.title,
        currentValue: String? = this.value,
        supportingText: String? = this.description,
        status: String? = currentValue
    ) = updateView(title = headline, description = supportingText, value = status)

    /**
     * Called by the overload above. For example, updateView(currentValue = "5") leaves status as
     * "5", so value becomes "5" while title and description keep their stored texts.
     */
    fun updateView(
        icon: Drawable? = this.icon,
        title: String? = this.title,
        description: String? = this.description,
        value: String? = this.value
    ) {
        if (icon != null) {
            binding.iconView.setImageDrawable(icon)
            binding.iconView.visibility = VISIBLE
        } else {
            binding.iconView.visibility = INVISIBLE
        }
        // Unlike description, a null title or value only clears its text and leaves the view
        // visible.
        binding.subtitleView.text = title
        if (description != null) {
            binding.titleView.text = description
            binding.titleView.visibility = VISIBLE
        } else {
            binding.titleView.visibility = GONE
        }
        binding.noteView.text = value

        this.icon = icon
        this.title = title
        this.description = description
        this.value = value
    }
}
