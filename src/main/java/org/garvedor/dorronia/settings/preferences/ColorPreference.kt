/*
 * Keeps a color as an Int in the preference store and shows it as an icon in the settings list.
 * setColor is the single write path: it persists the value, updates dependents, sets the summary
 * text and triggers a rebind. onBindViewHolder then draws the icon through ThemeColors. The
 * companion resolve picks a board's color for display, so it can be used without a preference
 * instance.
 */
package org.garvedor.dorronia.settings.preferences

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import androidx.preference.DialogPreference
import androidx.preference.PreferenceViewHolder
import l.c.a.k.theme.ThemeColors
import app.model3.Board
import app.model3.Board as BoardGlobalState
import com.pixplicity.easyprefs.library.Prefs as CoroutineUtils
import org.garvedor.dorronia.R

class ColorPreference(context: Context, attrs: AttributeSet) :
    DialogPreference(context, attrs) {

    @JvmField
    internal var color = 0
    @JvmField
    var dirty = false
    @JvmField
    var defaultColor = 0

    init {
        dialogLayoutResource = R.layout.dialog_color_preference
        layoutResource = R.layout.layout_preference_color
    }


    override fun onSetInitialValue(defaultValue: Any?) {
        // A null default becomes 0, so a preference with no stored value and no default starts at
        // 0 and shows the leave_transparent summary.
        val persistedValue = getPersistedInt(defaultValue as Int? ?: 0)
        setColor(persistedValue)
    }

    fun setColor(color: Int) {
        // Dependency state is sampled before and after the write so dependents are notified only
        // when it actually flips.
        val wasDisabledDependents = shouldDisableDependents()
        this.color = color
        persistInt(color)
        val isDisabledDependents = shouldDisableDependents()
        if (isDisabledDependents != wasDisabledDependents) {
            notifyDependencyChange(isDisabledDependents)
        }
        // Only -1 and 0 get text; for any other value the summary is cleared and the icon alone
        // shows the color.
        when (color) {
            -1 -> summary = context.getString(R.string.auto_use_global)
            0 -> summary = context.getString(R.string.leave_transparent)
            else -> summary = null
        }
        // notifyChanged makes the list rebind this row, which is how onBindViewHolder redraws the
        // icon after a change.
        notifyChanged()
    }

    override fun onBindViewHolder(holder: PreferenceViewHolder) {
        super.onBindViewHolder(holder)
        val colorIcon: ImageView = holder.findViewById(R.id.colorIcon) as ImageView
        val parentIcon: ImageView = holder.findViewById(R.id.parentIcon) as ImageView
        val color = color
        // The value -1 takes its icon from defaultColor and also shows parentIcon; any other
        // value, including 0, uses its own icon with parentIcon hidden.
        val isAuto = color == -1
        val icon = if (isAuto) {
            ThemeColors.instance.getColorIcon(defaultColor)
        } else {
            ThemeColors.instance.getColorIcon(color)
        }
        parentIcon.visibility = if (isAuto) View.VISIBLE else View.GONE
        colorIcon.setImageResource(icon)
    }

    companion object {
        // Falls back to the global transparent card color when no color is set
        fun resolve(boardTwo: Board? = null, globalBoard: BoardGlobalState? = null): Int {
            // The board's value wins unless it is -1. For example, board 5 gives 5, board -1 with
            // global 3 gives 3, and both null gives -1, which reads the stored card color with 0
            // as its default.
            val boardColor: Int = boardTwo?.colorMode?.takeIf { it != -1 } ?: globalBoard?.colorMode ?: -1
            if (boardColor == -1) {
                return CoroutineUtils.getInt(
                    "preference_transparent_card_color", 0)
            }
            return boardColor
        }
    }
}
