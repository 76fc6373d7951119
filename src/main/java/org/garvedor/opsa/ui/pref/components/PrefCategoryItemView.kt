/*
 * A category header row that inflates item_pref_category into itself and shows the title read from
 * its XML attributes.
 */
package org.garvedor.opsa.ui.pref.components

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import app.attrs.AttrIds
import app.bindings.DescriptionBinding
import app.ui.dimming.DimmingRelativeLayout
import org.garvedor.dorronia.R

class PrefCategoryItemView(ctx: Context, attrs: AttributeSet) : DimmingRelativeLayout(ctx, attrs) {
    val binding: DescriptionBinding

    var title: String? = null

    val itemBinding get() = binding

    init {
        val contentView = LayoutInflater.from(ctx).inflate(R.layout.item_pref_category, this, false)
        addView(contentView)
        binding = DescriptionBinding.bind(contentView)

        // Only index 0 of AttrIds.singleAttrs is read; when it is unset, the title is null and the
        // text is cleared. The array is recycled after use.
        val attr = ctx.obtainStyledAttributes(attrs, AttrIds.singleAttrs, 0, 0)
        title = attr.getString(0)

        setCategoryTitle(title)

        attr.recycle()
    }

    private fun setCategoryTitle(title: String?) {
        binding.textView.text = title
        this.title = title
    }
}
