/*
 * Works out how task cards show descriptions: whether lines are joined, how many description and
 * title lines to show, and whether lines are taken from the start or the end. Each resolve method
 * checks a Board2 list, then its parent Board, then a stored app-wide preference. It takes the
 * first value that is not that setting's unset marker. The enums map stored values to localized
 * labels. The *For methods apply the resolution to a CardSettings entry without any list-level
 * value.
 */
package org.garvedor.dorronia.manager

import app.model3.Board
import app.model3.Board2
import app.model3.CardSettings
import com.pixplicity.easyprefs.library.Prefs as CoroutineUtils
import org.garvedor.dorronia.App
import org.garvedor.dorronia.R

/**
 * Manages user preferences for how task descriptions are displayed.
 */
object DescriptionPreferencesManager {

    /**
     * Values are stored and compared as their strings; resolveWhichLines matches against getValue,
     * not the enum name.
     */
    enum class WhichLines(private val value: String) {
        FROM_START("from beginning"),
        FROM_END("from end"),
        AUTO("auto");

        fun getValue() = value

        fun localizedName(): String {
            return App.string(
                    when (this) {
                        FROM_START -> R.string.from_start
                        FROM_END -> R.string.from_end
                        AUTO -> R.string.string_auto
                    }
            )
        }

        companion object
    }

    /**
     * AUTO's value 0 is the unset marker that resolveJoinMode skips at list and board level.
     */
    enum class JoinMode(private val value: Int) {
        AUTO(0),
        ON(1),
        OFF(2);

        fun getValue() = value

        fun localizedName(): String {
            return App.string(
                    when (this) {
                        AUTO -> R.string.string_auto
                        ON -> R.string.on
                        OFF -> R.string.off
                    }
            )
        }

        companion object
    }

    /**
     * The board defaults to the list's parent, so passing only a list still falls back to its
     * board. Example: list 0 and board 2 give 2, which is not ON's 1, so false. With both at 0 the
     * preference is read, defaulting to true.
     */
    fun resolveJoinMode(
            listObject: Board2? = null,
            board: Board? = listObject?.parentBoard
    ): Boolean {
        val joinMode = listObject?.getJoinMode()
                ?.takeIf { it != 0 }
                ?: board?.getJoinMode()
                ?.takeIf { it != 0 }
                ?: return CoroutineUtils.getBoolean(
                        "prefs_description_is_join_mode",
                        true
                )
        return joinMode == JoinMode.ON.getValue()
    }

    /**
     * Uses -1 as the unset marker, not 0, reading getColumnIndex from the list and then
     * getSortDirection from the board. Example: list -1 and board 3 give 3; both -1 give the
     * stored preference or 2.
     */
    fun resolveDescriptionLines(
            listObject: Board2? = null,
            board: Board? = listObject?.parentBoard
    ) = listObject?.getColumnIndex()
            ?.takeIf { it != -1 }
            ?: board?.getSortDirection()
            ?.takeIf { it != -1 }
            ?: CoroutineUtils.getInt(
                    "pref_description_lines",
                    2
            )

    /**
     * Same chain with -1 as unset, reading getViewIndex and then getViewMode, with a stored
     * default of 5.
     */
    fun resolveTitleLines(
            listObject: Board2? = null,
            board: Board? = listObject?.parentBoard
    ) = listObject?.getViewIndex()
            ?.takeIf { it != -1 }
            ?: board?.getViewMode()
            ?.takeIf { it != -1 }
            ?: CoroutineUtils.getInt(
                    "pref_title_lines",
                    5
            )

    fun resolveWhichLines(
            list: Board2? = null,
            board: Board? = list?.parentBoard
    ): WhichLines {
        // A null value counts as AUTO, so both null and "auto" fall through to the next level.
        val autoValueString = WhichLines.AUTO.getValue()
        return ((list?.whichLines ?: autoValueString)
                .takeIf { it != autoValueString }
                ?: (board?.getDescriptionMode() ?: autoValueString)
                        .takeIf { it != autoValueString }
                ?: CoroutineUtils.getString("pref_description_witch_lines", WhichLines.FROM_START.getValue()))
                    .let {
                        // Any other string, including an unknown stored one, maps to FROM_START.
                        // AUTO is returned only when the preference itself stores "auto".
                        when (it) {
                            WhichLines.FROM_END.getValue() -> WhichLines.FROM_END
                            WhichLines.AUTO.getValue() -> WhichLines.AUTO
                            else -> WhichLines.FROM_START
                        }
                    }
    }

    fun formatAutoValue(value: Any): String {
        return App.format(R.string.string_auto_with_parameter, value.toString())
    }

    /**
     * For a Board2 only its parent board and the preference are consulted; other entries use the
     * preference alone. The result is ON or OFF, never AUTO.
     */
    fun joinModeFor(entry: CardSettings): JoinMode {
        val joinMode = if (entry is Board2)
            DescriptionPreferencesManager.resolveJoinMode(board = entry.parentBoard) else
            DescriptionPreferencesManager.resolveJoinMode()

        return if (joinMode) JoinMode.ON else JoinMode.OFF
    }

    fun descriptionLinesFor(entry: CardSettings): Int {
        return if (entry is Board2)
            DescriptionPreferencesManager.resolveDescriptionLines(board = entry.parentBoard) else
            DescriptionPreferencesManager.resolveDescriptionLines()
    }

    fun whichLinesFor(entry: CardSettings): WhichLines {
        return if (entry is Board2)
            DescriptionPreferencesManager.resolveWhichLines(board = entry.parentBoard) else
            DescriptionPreferencesManager.resolveWhichLines()
    }
}
