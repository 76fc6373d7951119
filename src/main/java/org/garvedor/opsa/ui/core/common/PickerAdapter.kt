/*
 * Shows a list of ListItem entries as single-choice rows in a RecyclerView and marks the row whose
 * position equals selected. Each bound row shows the item's name, shows the subtitle and icon only
 * when they are present, and sends taps to a PickerItemClickListener built from this adapter and
 * the item. The dialog, onPickedListener and checkbox are exposed as JVM fields on the adapter.
 */
package org.garvedor.opsa.ui.core.common

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView
import androidx.appcompat.app.AlertDialog as i_2
import app.sorting.ListItem
import app.attrs.setShown as setVisible
import app.ui.picker.widget.PickerItemClickListener
import org.garvedor.dorronia.R

class PickerAdapter(
    @JvmField
    val dialog: i_2,
    val items: List<ListItem>,
    val selected: Int,
    @JvmField
    val onPickedListener: (ListItem, Boolean) -> Unit,
    @JvmField
    val checkbox: OpsaCheckBox
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    override fun getItemCount() = items.size

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder as ItemViewHolder).apply {
            val item = items[position]
            // Selection is fixed at construction, so the checked row changes only with a new
            // adapter; a selected value outside 0 until items.size leaves every row unchecked.
            radioButton.isChecked = (position == selected)
            nameText.text = item.name
            descText.text = item.subtitle
            // Visibility is set on every bind because recycled holders keep the previous item's
            // state.
            descText.setVisible(item.subtitle != null)
            extraIcon.setVisible(item.iconResId != null)
            if (item.iconResId != null) {
                extraIcon.setImageResource(item.iconResId)
            }
            // The radio button is display-only, so taps fall through to the itemView listener
            // instead.
            radioButton.isClickable = false
            itemView.setOnClickListener(PickerItemClickListener(this@PickerAdapter, item))
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_picker, parent, false)

        return ItemViewHolder(view)
    }

    inner class ItemViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        /**
         * Each view is looked up once per holder, on first access, and then cached by lazy.
         */
        val radioButton by lazy { itemView.findViewById<OpsaRadioButton>(R.id.radioButton) }
        val nameText by lazy { itemView.findViewById<AppCompatTextView>(R.id.nameText) }
        val descText by lazy { itemView.findViewById<AppCompatTextView>(R.id.descText) }
        val extraIcon by lazy { itemView.findViewById<AppCompatImageView>(R.id.extraIcon) }
    }
}
