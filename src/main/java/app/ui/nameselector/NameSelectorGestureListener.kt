/*
 * Tracks the pressed state of the multiple-name selector through a gesture and, on a tap, switches
 * the view to single-name mode. The pressed flag is set on touch-down and cleared by a long press,
 * a scroll or a tap, but only a tap changes the selector or the input text.
 */
package app.ui.nameselector

import android.view.GestureDetector
import android.view.MotionEvent
import app.attrs.setGoneOrInvisible as hide
import app.attrs.show
import org.garvedor.opsa.ui.core.components.nameinput.NameSelectorView

internal class NameSelectorGestureListener(
    private val nameSelectorView: NameSelectorView
) : GestureDetector.SimpleOnGestureListener() {

    override fun onDown(e: MotionEvent): Boolean {
        nameSelectorView.binding.nameSelectorForMultiple.isPressed = true
        return super.onDown(e)
    }

    override fun onLongPress(e: MotionEvent) {
        nameSelectorView.binding.nameSelectorForMultiple.isPressed = false
        super.onLongPress(e)
    }

    override fun onScroll(e1: MotionEvent?, e2: MotionEvent, distanceX: Float, distanceY: Float): Boolean {
        nameSelectorView.binding.nameSelectorForMultiple.isPressed = false;
        return super.onScroll(e1, e2, distanceX, distanceY)
    }

    /**
     * This method is triggered on a click
     */
    override fun onSingleTapUp(e: MotionEvent): Boolean {
        nameSelectorView.run {
            binding.nameSelectorForMultiple.isPressed = false
            // Show single name selector
            binding.nameSelectorForMultiple.hide()
            binding.nameSelectorForMultipleBack.hide()
            binding.nameSelectorForSingle.show()

            // Convert all the selected names into text and put it in input field
            val selectedText: String = state.selectedNames.first()
            state.selectedNames.clear()
            setInputText(selectedText, true)
        }
        // Returns the result of the inherited onSingleTapConfirmed, which this class does not
        // override.
        return onSingleTapConfirmed(e)
    }
}
