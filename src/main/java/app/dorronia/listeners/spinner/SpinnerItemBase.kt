/*
 * Base for spinner rows: each is focusable and clickable with the theme's selectable background,
 * carries an item and an active flag, and reacts to hover.
 */
package app.dorronia.listeners.spinner

import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import android.widget.LinearLayout
import l.c.a.k.theme.ThemeColors
import app.listeners.findLottieAnimationView
import org.garvedor.dorronia.R

abstract class SpinnerItemBase<T>(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : LinearLayout(context, attrs, defStyleAttr) {
    var item: T? = null

    var active = true

    init {
        isFocusable = true
        isFocusableInTouchMode = true
        isClickable = true
        val outValue: TypedValue = TypedValue()
        context.theme.resolveAttribute(R.attr.selectableItemBackground, outValue, true)
        setBackgroundResource(outValue.resourceId)
    }

    open fun isActive() = active

    override fun onHoverChanged(hovered: Boolean) {
        super.onHoverChanged(hovered)
        // Hovering an active row takes focus and plays its Lottie animation, provided one is
        // found, it is not already running and the theme is not dark; leaving hover, or hovering
        // an inactive row, drops focus.
        if (hovered && isActive()) {
            val lottie = findLottieAnimationView()
            if (lottie != null) {
                if (!lottie.isAnimating() && !ThemeColors.instance.isDarkTheme()) {
                    lottie.playAnimation()
                }
            }
            requestFocus()
        } else {
            clearFocus()
        }
    }

    /**
     * Only stores the flag; subclasses add the visual changes.
     */
    open fun setActiveItem(active: Boolean) {
        this.active = active
    }
}
