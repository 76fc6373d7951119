/*
 * Checkbox that behaves as a radio button: it uses radio icons and, once checked, unchecks the
 * other OpsaRadioButtons in the same parent.
 */
package org.garvedor.opsa.ui.core.common

import android.content.Context
import android.util.AttributeSet
import android.view.ViewGroup
import app.ui.picker.widget.RadioButtonClickListener
import org.garvedor.dorronia.R

class OpsaRadioButton @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0) : OpsaCheckBox(context, attrs, defStyle) {
	init {
		setOnClickListener(RadioButtonClickListener(this))
	}

	/**
	 * The icon is updated and the listener called before the other buttons are unchecked.
	 */
	override fun notifyCheckedChanged() {
		updateIcon()
		checkedChangeListener?.invoke(this, checked)
		if (checked) {
			(parent as? ViewGroup)?.apply {
				// Only direct children of the parent are checked, so radio buttons inside nested
				// groups are left as they are.
				for (i in 0 until childCount) {
					(getChildAt(i) as? OpsaRadioButton)?.apply { if (this != this@OpsaRadioButton) checked = false }
				}
			}
		}
	}

	override val checkedResId = R.drawable.ic_radio_checked

	override val uncheckedResId = R.drawable.ic_radio_unchecked

	companion object {
		const val DEFAULT_INDEX = 0
	}
}
