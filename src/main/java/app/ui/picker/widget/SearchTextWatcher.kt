/*
 * Reports each edit of the search field to the input's listener and plays the cross button's
 * animation forward when text appears and in reverse when the field becomes empty, updating the
 * button once the direction is settled.
 */
package app.ui.picker.widget

import app.attrs.updateCrossButton
import android.animation.Animator
import android.text.Editable
import android.text.TextWatcher
import app.attrs.*
import org.garvedor.opsa.ui.core.common.OpsaMRUInput

class SearchTextWatcher(private val input: OpsaMRUInput) : TextWatcher {
	override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
	}

	override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
	}

	override fun afterTextChanged(s: Editable) {
		val str = s.toString()
		input.listener?.onValueChosen(str)
		// The speed sign encodes the direction; the block below runs only when that direction
		// flips, so further typing in a non-empty field leaves the animation alone.
		val crossButtonSpeed = if(str.isNotEmpty()) 1f else -1f
		if (crossButtonSpeed != input.binding.crossButton.speed) {
			input.binding.crossButton.pauseAnimation()
			input.binding.crossButton.speed = crossButtonSpeed
			when(crossButtonSpeed) {
				1f -> {
					// Going forward, listeners left over from an earlier reverse are dropped so
					// they cannot update the button after this call.
					input.binding.crossButton.removeAllAnimatorListeners()
					updateCrossButton(input.binding.crossButton)
				}
				else -> {
					// Going in reverse, the update waits until the animation ends or is cancelled.
					input.binding.crossButton.addAnimatorListener(CrossAnimationListener(input))
				}
			}
			input.binding.crossButton.resumeAnimation()
		}
	}

	/**
	 * Removes itself on end or cancel, so each reverse run updates the button once.
	 */
	class CrossAnimationListener(private val input: OpsaMRUInput): Animator.AnimatorListener {
		override fun onAnimationRepeat(animator: Animator?) {}
		override fun onAnimationEnd(animator: Animator?) {
			input.binding.crossButton.removeAllAnimatorListeners()
			updateCrossButton(input.binding.crossButton)
		}
		override fun onAnimationCancel(animator: Animator?) {
			input.binding.crossButton.removeAllAnimatorListeners()
			updateCrossButton(input.binding.crossButton)
		}
		override fun onAnimationStart(animator: Animator?) {}
	}
}
