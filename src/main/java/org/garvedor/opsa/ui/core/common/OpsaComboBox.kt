package org.garvedor.opsa.ui.core.common

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.LinearLayoutCompat
import app.bindings.TitleBinding
import app.sorting.ListItem
import app.ui.picker.widget.ComboBoxClickListener
import androidx.appcompat.app.AlertDialog as i_2
import org.garvedor.dorronia.R
import java.util.Locale

/**
 * Specialized [OpsaBoard] variant which acts as a clickable selection widget
 * (combo box / picker). Only the border colors are set here, drawing them is handled by the parent
 */
class OpsaComboBox : OpsaBoard
{
	constructor(context: Context, attrs: AttributeSet?):
		super(context, attrs, DEFAULT_STYLE_RES)
	{
		// Inflated without attaching so it becomes the first child, which also receives click
		// listeners.
		val root = LayoutInflater.from(context)
			.inflate(R.layout.layout_base_combobox, this, false)
		addView(root)
		val valueView = root.findViewById<AppCompatTextView>(R.id.comboValue)
			?: throw NullPointerException(
				"Missing required view with ID: " + root.resources.getResourceName(R.id.comboValue)
			)
		// A missing comboValue view fails above with the resource name, before any binding exists.
		binding = TitleBinding(root as LinearLayoutCompat, valueView)
		setBackgroundResource(R.color.opsa_background_dark)
	}
	
	/** Colors definitions */
	override val topBorderColor = R.color.opsa_border_dark
	override val leftBorderColor = R.color.opsa_border
	override val rightBorderColor = R.color.opsa_border
	override val bottomBorderColor = R.color.opsa_border
	
	override val bottomBorderColorOut = R.color.opsa_white
	
	/** List of items, linking key and the item itself */
	@JvmField
	val items: MutableMap<String, Any?> = mutableMapOf()
	
	/** Key of the currently selected item, setting it updates the display */
	private var sel: String? = null
		set(value) {
			// Every assignment refreshes the text and calls the listener, even when the key is
			// unchanged.
			field = value
			updateDisplay()
		}

	val selectedKey: String? get() = sel
	
	@JvmField
	var picker: i_2? = null
	
	/** Called with the selected item whenever the display is updated */
	var listener: ((Any?) -> Unit)? = null
	
	/** Optional sort order of the listed items */
	@JvmField
	var sortComparator: Comparator<ListItem>? = null
	
	/** How to display currently selected data or the not selected state. Defaults to selected key */
	var representText: (String?) -> String = { value ->
		value ?: ""
	}
		set(value) {
			// Changing the formatter re-renders the current selection at once.
			field = value
			updateDisplay()
		}
	
	@JvmName("applyRepresentText")
	fun setRepresentText(represent: (String) -> String) {
		representText = { represent(it ?: "") }
	}

	@JvmName("applyListener")
	fun setListener(listener: (Any?) -> Unit) {
		this.listener = listener
	}

	@JvmName("applySortComparator")
	fun setSortComparator(comparator: Comparator<in ListItem>) {
		sortComparator = Comparator { a, b -> comparator.compare(a, b) }
	}

	fun setItems(locale: Locale, data: List<Pair<String, Any?>>, selectedKey: String?, doPickMode: Boolean) =
		setItems(locale, data.toMap(), selectedKey, doPickMode)

	fun setItems(locale: Locale, items: Map<String, Any?>, selected: String?) =
		setItems(locale, items, selectedKey = selected)

	private val binding: TitleBinding
	
	/** Initialize the list of items. Using a pre selected item is optional */
	fun setItems(
		locale: Locale,
		data: Map<String, Any?>,
		selectedKey: String? = null,
		doPickMode: Boolean = true
	)
	{
		// Replaces any previous items entirely.
		items.clear()
		items.putAll(data)
		
		// A key that is not among the new items clears the selection instead of pointing at
		// nothing.
		if(selectedKey != null && !data.containsKey(selectedKey)) {
			setSelection(null)
		} else {
			setSelection(selectedKey)
		}
		
		// With pick mode off, any earlier click listener stays in place.
		if(doPickMode) {
			setOnClickListener(ComboBoxClickListener(this, locale))
		}
	}
	
	/** (Re)select an item and update displayed info */
	fun setSelection(key: String?)
	{
		sel = key
	}
	
	/** Once changes to the underlying data is done update to be displayed data */
	fun updateDisplay()
	{
		binding.textView.text = representText(sel)
		// Passes null both when nothing is selected and when the key maps to a null item.
		listener?.invoke(sel?.let { key -> items[key] })
	}
	
	private companion object {
		const val DEFAULT_STYLE_RES = 0
	}
}
