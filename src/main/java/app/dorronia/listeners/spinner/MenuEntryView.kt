/*
 * Shows a MenuEntry as a popup row with a title and an icon that may be a Lottie animation.
 * Construction resolves enabled and disabled text colors from the theme, inflates the layout,
 * stores the entry, fills in title and icon, and starts with the enabled color. setActiveItem
 * later switches the text color and the icon alpha together.
 */
package app.dorronia.listeners.spinner

import android.content.Context
import android.util.TypedValue
import android.widget.TextView
import com.airbnb.lottie.LottieAnimationView
import org.garvedor.dorronia.App
import org.garvedor.dorronia.R

class MenuEntryView(context: Context, menuEntry: MenuEntry): SpinnerItemBase<MenuEntry>(context) {
    private val enabledColorRes: Int
    private val disabledColorRes: Int
    init {
        val typedValue: TypedValue = TypedValue()
        context.theme.resolveAttribute(R.attr.mainMenuEnabledTextColor, typedValue, true)
        enabledColorRes = typedValue.resourceId

        val typedValue2: TypedValue = TypedValue()
        context.theme.resolveAttribute(R.attr.mainMenuDisabledTextColor, typedValue2, true)
        disabledColorRes = typedValue2.resourceId

        inflate(context, R.layout.view_menu_item, this)
        item = menuEntry
        setEntry(item as MenuEntry)
        setColor(enabledColorRes)
    }

    private fun setColor(colorId: Int) {
        findViewById<TextView>(R.id.title).setTextColor(App.getColorById(colorId))
    }

    private fun setEntry(entry: MenuEntry) {
        findViewById<TextView>(R.id.title).setText(entry.titleResId)
        // A nonzero lottieResId wins; otherwise the static iconResId is set on the same
        // LottieAnimationView.
        if (entry.lottieResId != 0) {
            findViewById<LottieAnimationView>(R.id.icon).setAnimation(entry.lottieResId)
        } else {
            findViewById<LottieAnimationView>(R.id.icon).setImageResource(entry.iconResId)
        }
        updateAlpha()
    }

    override fun isActive() = active

    /**
     * Inactive entries show the icon at half opacity.
     */
    fun updateAlpha() {
        if (active) {
            findViewById<LottieAnimationView>(R.id.icon).alpha = 1f
        } else {
            findViewById<LottieAnimationView>(R.id.icon).alpha = 0.5f
        }
    }

    /**
     * super updates the active flag first, and updateAlpha then reads it.
     */
    override fun setActiveItem(active: Boolean) {
        super.setActiveItem(active)
        if (active) {
            setColor(enabledColorRes)
        } else {
            setColor(disabledColorRes)
        }
        updateAlpha()
    }
}
