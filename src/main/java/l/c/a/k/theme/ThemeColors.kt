/*
 * Maps a color index, 0 to 10, to theme-dependent resource IDs: task backgrounds, icon borders,
 * and full and mini color icons each have a light and a dark table. The getters pick a table via
 * isDarkTheme and fall back to the key-0 entry for an unknown index. The style getters use the
 * same check. isDarkTheme reads the stored preference and the app's current configuration on every
 * call, so nothing is cached and results follow changes to either.
 */
package l.c.a.k.theme

import android.content.res.Configuration
import android.util.SparseIntArray
import app.listeners2.ThemeValues
import com.pixplicity.easyprefs.library.Prefs
import org.garvedor.dorronia.App
import org.garvedor.dorronia.R

object ThemeColors : ThemeUtils() {
    /**
     * Returns the object itself, identical to referring to ThemeColors directly.
     */
    val instance: ThemeColors get() = this

    /**
     * Keys 0 to 10 line up across every light and dark table, so one index selects the matching
     * background, border and icons. Keys are appended in ascending order, which SparseIntArray
     * places at the end without searching.
     */
    val lightTaskColors = SparseIntArray().apply {
        append(0, R.color.grey_basic_background)
        append(1, R.color.task_1)
        append(2, R.color.task_2)
        append(3, R.color.task_3)
        append(4, R.color.task_4)
        append(5, R.color.task_5)
        append(6, R.color.task_6)
        append(7, R.color.task_7)
        append(8, R.color.task_8)
        append(9, R.color.task_9)
        append(10, R.color.task_10)
    }

    /**
     * Uses the same keys as the light table; adding a color means adding that key to all eight
     * light and dark tables, or lookups there fall back to key 0.
     */
    val darkTaskColors = SparseIntArray().apply {
        append(0, R.color.dark_theme_background)
        append(1, R.color.dark_theme_task_1)
        append(2, R.color.dark_theme_task_2)
        append(3, R.color.dark_theme_task_3)
        append(4, R.color.dark_theme_task_4)
        append(5, R.color.dark_theme_task_5)
        append(6, R.color.dark_theme_task_6)
        append(7, R.color.dark_theme_task_7)
        append(8, R.color.dark_theme_task_8)
        append(9, R.color.dark_theme_task_9)
        append(10, R.color.dark_theme_task_10)
    }

    val lightBorderColors = SparseIntArray().apply {
        append(0, R.color.grey_border)
        append(1, R.color.icon_border_1)
        append(2, R.color.icon_border_2)
        append(3, R.color.icon_border_3)
        append(4, R.color.icon_border_4)
        append(5, R.color.icon_border_5)
        append(6, R.color.icon_border_6)
        append(7, R.color.icon_border_7)
        append(8, R.color.icon_border_8)
        append(9, R.color.icon_border_9)
        append(10, R.color.icon_border_10)
    }

    val darkBorderColors = SparseIntArray().apply {
        append(0, R.color.dark_theme_divider_color)
        append(1, R.color.dark_theme_icon_border_1)
        append(2, R.color.dark_theme_icon_border_2)
        append(3, R.color.dark_theme_icon_border_3)
        append(4, R.color.dark_theme_icon_border_4)
        append(5, R.color.dark_theme_icon_border_5)
        append(6, R.color.dark_theme_icon_border_6)
        append(7, R.color.dark_theme_icon_border_7)
        append(8, R.color.dark_theme_icon_border_8)
        append(9, R.color.dark_theme_icon_border_9)
        append(10, R.color.dark_theme_icon_border_10)
    }

    val lightColorIcons = SparseIntArray().apply {
        append(0, R.drawable.ic_color_none_24dp)
        append(1, R.drawable.ic_color_1_24dp)
        append(2, R.drawable.ic_color_2_24dp)
        append(3, R.drawable.ic_color_3_24dp)
        append(4, R.drawable.ic_color_4_24dp)
        append(5, R.drawable.ic_color_5_24dp)
        append(6, R.drawable.ic_color_6_24dp)
        append(7, R.drawable.ic_color_7_24dp)
        append(8, R.drawable.ic_color_8_24dp)
        append(9, R.drawable.ic_color_9_24dp)
        append(10, R.drawable.ic_color_10_24dp)
    }

    val lightMiniColorIcons = SparseIntArray().apply {
        append(0, R.drawable.ic_mini_color_none_24dp)
        append(1, R.drawable.ic_mini_color_1_24dp)
        append(2, R.drawable.ic_mini_color_2_24dp)
        append(3, R.drawable.ic_mini_color_3_24dp)
        append(4, R.drawable.ic_mini_color_4_24dp)
        append(5, R.drawable.ic_mini_color_5_24dp)
        append(6, R.drawable.ic_mini_color_6_24dp)
        append(7, R.drawable.ic_mini_color_7_24dp)
        append(8, R.drawable.ic_mini_color_8_24dp)
        append(9, R.drawable.ic_mini_color_9_24dp)
        append(10, R.drawable.ic_mini_color_10_24dp)
    }

    val darkColorIcons = SparseIntArray().apply {
        append(0, R.drawable.ic_color_none_dark_24dp)
        append(1, R.drawable.ic_color_1_dark_24dp)
        append(2, R.drawable.ic_color_2_dark_24dp)
        append(3, R.drawable.ic_color_3_dark_24dp)
        append(4, R.drawable.ic_color_4_dark_24dp)
        append(5, R.drawable.ic_color_5_dark_24dp)
        append(6, R.drawable.ic_color_6_dark_24dp)
        append(7, R.drawable.ic_color_7_dark_24dp)
        append(8, R.drawable.ic_color_8_dark_24dp)
        append(9, R.drawable.ic_color_9_dark_24dp)
        append(10, R.drawable.ic_color_10_dark_24dp)
    }

    val darkMiniColorIcons = SparseIntArray().apply {
        append(0, R.drawable.ic_mini_color_none_dark_24dp)
        append(1, R.drawable.ic_mini_color_1_dark_24dp)
        append(2, R.drawable.ic_mini_color_2_dark_24dp)
        append(3, R.drawable.ic_mini_color_3_dark_24dp)
        append(4, R.drawable.ic_mini_color_4_dark_24dp)
        append(5, R.drawable.ic_mini_color_5_dark_24dp)
        append(6, R.drawable.ic_mini_color_6_dark_24dp)
        append(7, R.drawable.ic_mini_color_7_dark_24dp)
        append(8, R.drawable.ic_mini_color_8_dark_24dp)
        append(9, R.drawable.ic_mini_color_9_dark_24dp)
        append(10, R.drawable.ic_mini_color_10_dark_24dp)
    }

    /**
     * Holds only keys 1 to 4, with no key 0 and no dark variant, so SparseIntArray.get on any
     * other key returns 0 unless a default is passed.
     */
    val quoteLineColors = SparseIntArray().apply {
        append(1, R.color.quote_line_1)
        append(2, R.color.quote_line_2)
        append(3, R.color.quote_line_3)
        append(4, R.color.quote_line_4)
    }

    /**
     * Example: in the dark theme, index 3 gives ic_color_3_dark_24dp, while index 11 is missing
     * and falls back to key 0, ic_color_none_dark_24dp.
     */
    fun getColorIcon(colorIndex: Int): Int {
        return if (isDarkTheme()) darkColorIcons.get(colorIndex, darkColorIcons.get(0)) else lightColorIcons.get(colorIndex, lightColorIcons.get(0))
    }

    /**
     * Same lookup as getColorIcon, applied to the border tables; an unknown index yields the key-0
     * border, grey_border in the light theme.
     */
    fun getBorderColor(colorIndex: Int): Int {
        if (isDarkTheme()) {
            return darkBorderColors.get(colorIndex, darkBorderColors.get(0))
        } else {
            return lightBorderColors.get(colorIndex, lightBorderColors.get(0))
        }
    }

    /**
     * Mini-icon counterpart of getColorIcon, with the same key-0 fallback.
     */
    fun getMiniColorIcon(colorIndex: Int): Int {
        if (isDarkTheme()) {
            return darkMiniColorIcons.get(colorIndex, darkMiniColorIcons.get(0))
        } else {
            return lightMiniColorIcons.get(colorIndex, lightMiniColorIcons.get(0))
        }
    }

    fun getSettingsTheme(): Int {
        return if (isDarkTheme()) R.style.AppTheme_Dark_Settings else R.style.AppTheme_Light_Settings
    }

    fun getAppTheme(): Int {
        return if (isDarkTheme()) R.style.AppTheme_Dark else R.style.AppTheme_Light
    }

    fun getTransparentTheme(): Int {
        return if (isDarkTheme()) R.style.AppTheme_Dark_Transparent else R.style.AppTheme_Light_Transparent
    }

    // dark when chosen explicitly, or when following the system while night mode is on
    fun isDarkTheme(): Boolean {
        // A missing preference is treated as following the system.
        val themeSetting = Prefs.getString("preference_theme_values", ThemeValues.themeSystem)
        // Masking keeps only the night bits of uiMode and drops the device-type bits, so the value
        // is one of UI_MODE_NIGHT_YES, NO or UNDEFINED.
        val systemModes =
            App.instance.resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK
        // Only UI_MODE_NIGHT_YES counts as dark; UNDEFINED ends up light.
        val isSystemDark =
            systemModes != Configuration.UI_MODE_NIGHT_NO && systemModes == Configuration.UI_MODE_NIGHT_YES;
        // && binds before ||, so this reads as explicit dark, or system plus night. Example:
        // themeSystem with night YES gives true, themeSystem with night NO gives false, and any
        // stored value other than themeDark or themeSystem gives false.
        return themeSetting == ThemeValues.themeDark ||
            themeSetting == ThemeValues.themeSystem && isSystemDark
    }
}
