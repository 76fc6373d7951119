package app.util

import android.view.MotionEvent
import android.view.View

/**
 * Returns whether the raw position of [event] lies inside [view] on screen.
 * `yOffset` shrinks the hit zone from the top by that many pixels.
 */
object ViewHitTest {
    @JvmStatic
    fun isInsideView(event: MotionEvent, view: View, yOffset: Int): Boolean {
        // Screen coordinates match rawX and rawY, which are not relative to any parent.
        val viewLocation = IntArray(2)
        view.getLocationOnScreen(viewLocation)
        val left = viewLocation[0]
        val right = viewLocation[0] + view.width
        val top = viewLocation[1]
        val bottom = viewLocation[1] + view.height
        // Comparisons are strict, so edges miss. Example: top 100, yOffset 20 needs rawY above
        // 120.
        return event.rawX > left &&
               event.rawX < right &&
               event.rawY > top + yOffset &&
               event.rawY < bottom
    }
}
