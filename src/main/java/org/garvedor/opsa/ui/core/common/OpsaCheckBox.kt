/*
 * Builds a horizontal check box in code from an icon view and a text label, and installs a
 * CheckBoxToggleListener on itself as the click handler. Assigning a different checked value swaps
 * the icon between the checked and unchecked drawables and then calls the single registered
 * listener. Assigning the same value does nothing. The pressed state is copied onto the icon so it
 * reacts to presses anywhere on the row.
 */
package org.garvedor.opsa.ui.core.common

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.LinearLayoutCompat
import app.attrs.*
import app.files.saf.CounterHolder
import app.ui.picker.widget.CheckBoxToggleListener
import org.garvedor.dorronia.R

open class OpsaCheckBox : LinearLayoutCompat
{
	constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
	
	constructor(context: Context, attrs: AttributeSet?, defStyle: Int):
		super(context, attrs, defStyle)
	{
		orientation = HORIZONTAL
		gravity = Gravity.CENTER_VERTICAL
		
		val iconSizePx = resources.getDimensionPixelSize(R.dimen.opsa_checkbox_size)
		val paddingPx = resources.getDimensionPixelSize(R.dimen.opsa_padding_2s)
		
		// Create ImageView dynamically
		iconView = AppCompatImageView(context).apply {
			// The icon is a square of the check box size, with its image inset by the padding unit
			// on every side.
			layoutParams = LayoutParams(iconSizePx, iconSizePx)
			setBackgroundResource(CounterHolder.secondaryCount)
			scaleType = ImageView.ScaleType.FIT_CENTER
			setPadding(paddingPx, paddingPx, paddingPx, paddingPx)
		}
		addView(iconView)
		
		// Create TextView dynamically
		textView = AppCompatTextView(context).apply {
			setTextStyle(ellipsis = false)
			
			layoutParams = LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT
			).apply {
				// The gap between the icon and the label is three padding units.
				marginStart = paddingPx * 3
			}
		}
		addView(textView)
		
		// Needed for the initial icon, because the checked setter only refreshes on a change and
		// the starting false value never triggers it.
		updateIcon()
		setOnClickListener(CheckBoxToggleListener(this))
	}
	
	open val uncheckedResId = R.drawable.ic_checkbox_unchecked
	open val checkedResId = R.drawable.ic_checkbox_checked
	
	/** State of toggle */
	var checked = false
		set(value) {
			// An unchanged value skips both the icon refresh and the listener, so the listener
			// only hears real changes.
			if(value != field) {
				field = value
				notifyCheckedChanged()
			}
		}
	
	var isChecked: Boolean
		get() = checked
		// Both checked and isChecked would otherwise compile to a JVM setter named setChecked; the
		// rename avoids that clash.
		@JvmName("setCheckedValue")
		set(value) {
			checked = value
		}

	/** Optional listener for state changes */
	protected var checkedChangeListener: ((View, Boolean) -> Unit)? = null
	
	// Replaces any earlier listener, since only one is held.
	fun setOnCheckedChangeListener(stateChangeListener: (View, Boolean) -> Unit)
	{
		checkedChangeListener = stateChangeListener
	}
	
	/** Update the icon and call listener */
	open fun notifyCheckedChanged() {
		// The icon is updated before the listener runs, so the listener sees the new icon already
		// shown.
		updateIcon()
		checkedChangeListener?.invoke(this, checked)
	}
	
	protected fun updateIcon() {
		val iconRes = if(checked) {
			checkedResId
		} else {
			uncheckedResId
		}
		iconView.setImageResource(iconRes)
	}
	
	/** Icon view showing the checked state */
	private val iconView: AppCompatImageView
	
	/** Text view showing the label */
	private val textView: AppCompatTextView
	
	var text: String = ""
		set(value)
		{
			// The label view is written only when the text actually changes.
			if(value != field) {
				field = value
				textView.text = value
			}
		}
	
	private companion object {
		const val DEFAULT_STYLE_RES = 0
	}
	
	override fun setPressed(pressed: Boolean) {
		super.setPressed(pressed)
		// The icon is not the view receiving the touch, so it gets the pressed state from here.
		iconView.isPressed = pressed
	}
}
