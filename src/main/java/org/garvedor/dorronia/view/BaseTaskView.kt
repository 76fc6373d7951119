/*
 * A base card that binds a TaskCard: its 1-based position, its title, its archive and color icons,
 * its opacity and its background. Theme attributes are resolved once in init into color resource
 * IDs, which App.getColorById turns into colors when they are used. In search mode with a
 * non-blank SearchState.query, the title is narrowed to the text around the match and each
 * occurrence gets a background highlight. bind sets the texts and icons first, then calls
 * updateCardState for opacity and background, and last colors the top line from the task's color.
 */
package org.garvedor.dorronia.view

import android.content.Context
import android.text.SpannableString
import android.text.style.BackgroundColorSpan
import android.util.AttributeSet
import android.util.TypedValue
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.ColorInt
import app.board.sync.PersistedTaskIds
import app.board.sync.ViewModeState
import app.board.search.SearchState
import l.c.a.k.theme.ThemeColors
import app.timeline.holders.view.CellView as TimelineCellView
import app.listeners2.CardColorModes
import app.model3.TaskCard
import app.backup.AppPreferences
import app.text.spans.RegexSpans
import app.text.spans.factory.SpanFactory
import app.util.ColorModeCheck
import org.garvedor.dorronia.App
import org.garvedor.dorronia.R
import org.garvedor.dorronia.manager.popup.context.TaskContextMenu
import java.util.regex.Pattern

abstract class BaseTaskView(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : Card<TaskCard>(context!!, attrs, defStyleAttr) {

    companion object {
        /**
         * Quita un único punto final del título; los puntos suspensivos se conservan.
         */
        @JvmStatic
		fun stripTrailingPeriod(title: String) : String{
            // "Done." becomes "Done", "Wait..." stays as it is, and a lone "." stays because at
            // least two characters are needed.
            if (!title.contains('.')) {
                // early exit to save on toCharArray()
                return title
            }

            var result = title
            val chars = title.toCharArray()
            if (chars.size > 1 && chars[chars.size - 1] == '.'
                && chars[chars.size - 2] != '.') {
                result = result.substring(0, result.length - 1)
            }

            return result
        }
	}

    /**
     * These hold resource IDs taken from TypedValue.resourceId, not color ints.
     */
    private val positionRedTextColor : Int
    private val positionNormalTextColor : Int
    private val searchHighlightColor : Int

    val title : TextView by lazy { findViewById<TextView>(R.id.taskTitle) }

    val archiveIcon : ImageView by lazy { findViewById<ImageView>(R.id.archiveIcon) }

    val colorIcon : ImageView by lazy { findViewById<ImageView>(R.id.colorIcon) }

    val redPoint : View by lazy { findViewById<View>(R.id.redPoint) }

    val topLine : View by lazy { findViewById<View>(R.id.bottomDivider) }
	
    init {
        val typedValue = TypedValue()
        context.theme.resolveAttribute(R.attr.cardPositionRedTextColor, typedValue, true)
        positionRedTextColor = typedValue.resourceId

        val normalTypedValue = TypedValue()
        context.theme.resolveAttribute(R.attr.cardPositionNormalTextColor, normalTypedValue, true)
        positionNormalTextColor = normalTypedValue.resourceId

        val highlightTypedValue = TypedValue()
        context.theme.resolveAttribute(R.attr.searchHighlightColor, highlightTypedValue, true)
        searchHighlightColor = highlightTypedValue.resourceId
    }

    /**
     * Se usa sólo colores de fondos sólidos
     */
    private fun setColoredBackground(@ColorInt color: Int) {
        setBackgroundColor(color)
    }

    /**
     * create returns a fresh span on each call, because a single span object can sit at only one
     * range of a Spannable.
     */
    inner class SearchHighlightSpanFactory : SpanFactory {

        override fun create(): Any {
            return BackgroundColorSpan(App.getColorById(searchHighlightColor))
        }
    }

    /**
     * Extrae contexto de coincidencia de búsqueda: 15 caracteres antes de la coincidencia +
     * coincidencia + 100 caracteres después
     */
    fun extractSearchContext(fullTitle: String): String {
        // Pattern.quote makes the query match literally and case-insensitively; '.' does not cross
        // line breaks. Example: query "milk" in "Remember to buy milk and eggs" yields "emember to
        // buy milk and eggs". With no match, the full title is returned.
        val pattern = ".{0,15}" + Pattern.quote(SearchState.query) + ".{0,100}"
        val regex = Regex(pattern, RegexOption.IGNORE_CASE)

        return regex.find(fullTitle)?.value ?: fullTitle
    }

    fun highlightSearchText(sourceText: CharSequence): CharSequence {
        val userQuery = SearchState.query
        // only highlight if we're in search mode with a non-empty query
        if (ViewModeState.isSearchMode() && userQuery.isNotBlank()) {

            // Quoting keeps characters such as '.' or '(' in the query from acting as regex
            // syntax.
            val searchPattern =
                Pattern.quote(userQuery).toRegex(RegexOption.IGNORE_CASE)

            // use RegexSpans 
            return SpannableString(sourceText).apply {
                RegexSpans.applySpans(
                    this,
                    searchPattern,
                    SearchHighlightSpanFactory()
                )
            }
        }

        return sourceText
    }

    /**
     * Actualiza el estado visual del elemento según el estado de la tarjeta
     */
    fun updateCardState(item: TaskCard) {
        // A card counts as the menu's target if the menu's task has the same uuid, or if its uuid
        // is among PersistedTaskIds.
        val menu = TaskContextMenu.getInstance()
        val menuIsBeingOpenedForThisTask = (menu.isShowing
                && (menu.task?.requireUuid() == item.requireUuid() || PersistedTaskIds.containsTaskId(item.requireUuid())))
        val inSelectionMode = ViewModeState.isSelectMode() || ViewModeState.isMoveMode()
        val isSelected = inSelectionMode && PersistedTaskIds.containsTaskId(item.requireUuid())
        // The card fades to 0.4 alpha when selection or move mode is on and it is not selected, or
        // when the context menu is showing for some other task.
        val setInvisible =
            (inSelectionMode && !isSelected)
                    || (menu.isShowing && !menuIsBeingOpenedForThisTask)
        // We lower the opacity
        findViewById<View>(R.id.root_layout).alpha = if (setInvisible) 0.4f else 1.0f
        // In background or both color modes the card is filled with its effective color. In any
        // other mode it is set to transparent, which also clears a color left by an earlier call.
        val colorModeBehavior = AppPreferences.getString("preference_card_color_mode")
        if (colorModeBehavior == CardColorModes.colorModeBackground || colorModeBehavior == CardColorModes.colorModeBoth) {
            val taskColor = item.getEffectiveColor()
            setColoredBackground(TimelineCellView.getTaskColor(taskColor))
        } else {
            this.setBackgroundResource(android.R.color.transparent)
        }
    }

    override fun bind(item: TaskCard, position: Int) {
        // A negative sortOrder falls back to getPositionInList; the number shown is 1-based, so
        // sortOrder 4 shows "5".
        val positionToDisplay = if(item.sortOrder >= 0) item.sortOrder else item.getPositionInList()
        positionView.text = (positionToDisplay+1).toString()

        val taskTitle: String

        // check if we have a search query and try to extract context
        taskTitle = if (ViewModeState.isSearchMode() && !SearchState.query.isBlank()) {
            // show context around match
            extractSearchContext(item.requireTitle())
        } else {
            // otherwise use full title
            item.requireTitle()
        }

        // The trailing period is removed before highlighting; a blank title shows the placeholder
        // without any highlight.
        title.text = if(taskTitle.isNotBlank()){
            highlightSearchText(stripTrailingPeriod(taskTitle))
        } else{
            App.getResourceString(R.string.card_title_placeholder)
        }

        // show or hide archive icon based on archived status
        archiveIcon.visibility = if (item.archived) View.VISIBLE else View.GONE

        // show or hide color icon based on task color and color mode
        if (item.color == 0) {
            colorIcon.visibility = View.GONE
        } else {
            val colorModeBehavior = AppPreferences.getString("preference_card_color_mode")
            if (ColorModeCheck.isDarkColorMode(colorModeBehavior)) {
                colorIcon.setImageResource(ThemeColors.getMiniColorIcon(item.color))
                colorIcon.visibility = View.VISIBLE
            } else {
                colorIcon.visibility = View.GONE
            }
        }

        updateCardState(item)
        // The top line takes the border color for the task's color, including color 0.
        topLine.setBackgroundResource(ThemeColors.getBorderColor(item.color))
    }

    fun setPositionColorToRed(red : Boolean){
        val colorId = if(red) positionRedTextColor else positionNormalTextColor
        positionView.setTextColor(App.getColorById(colorId))
    }
}
