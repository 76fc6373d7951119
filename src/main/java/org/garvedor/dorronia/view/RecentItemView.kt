/*
 * A Lottie animation view used as an item that reacts to hover and touch. Hovering while the view
 * is enabled and the main toolbar is not visible makes it focusable, focuses it and plays the
 * animation. Ending the hover, or losing window focus, makes it unfocusable and clears focus. The
 * animation never starts in a dark theme. setCustomEnabled toggles enabled and clickable together
 * and dims the view to half alpha when disabled.
 */
package org.garvedor.dorronia.view

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import com.airbnb.lottie.LottieAnimationView
import l.c.a.k.theme.ThemeColors
import app.listeners.getMainActivity

class RecentItemView @JvmOverloads constructor(context: Context, attrs: AttributeSet?) :
    LottieAnimationView(context, attrs, 0) {

    override fun onHoverChanged(hovered: Boolean) {
        super.onHoverChanged(hovered)
        val mainActivity = (this as View).getMainActivity()
        // When no main activity is found, the toolbar counts as not visible.
        val toolbarVisible = mainActivity != null && mainActivity.mainToolbarManager.isToolbarVisible
        if (hovered && isEnabled && !toolbarVisible) {
            isFocusable = true
            isFocusableInTouchMode = true
            if (!isAnimating && !ThemeColors.isDarkTheme()) playAnimation()
            requestFocus()
        } else (this as View).run {
            // Focusability is turned off again, so the view can hold focus only during an active
            // hover.
            isFocusable = false
            isFocusableInTouchMode = false
            clearFocus()
        }
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        // The animation starts on finger down, without waiting for a click, and is not restarted
        // while it is still playing.
        if (event.action == MotionEvent.ACTION_DOWN && isEnabled && !isAnimating && !ThemeColors.isDarkTheme())
            playAnimation()
        return super.onTouchEvent(event)
    }

    override fun onWindowFocusChanged(hasWindowFocus: Boolean) {
        super.onWindowFocusChanged(hasWindowFocus)
        if (!hasWindowFocus && (this as View).isFocused) {
            isFocusable = false
            isFocusableInTouchMode = false
            clearFocus()
        }
    }

    fun setCustomEnabled(enabled: Boolean) {
        (this as View).run {
            isEnabled = enabled
            isClickable = enabled
            alpha = if (enabled) 1.0F else 0.5F
        }
    }
}
