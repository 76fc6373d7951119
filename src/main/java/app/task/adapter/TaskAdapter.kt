/*
 * Binds Realm-backed task cards into TaskView rows and, for each row, decides the selection
 * highlight, the description excerpt, the author label, the threshold colour, the reorder marker,
 * the checkbox and the dividers. onBindViewHolder reads shared global state: the view mode, the
 * reorder list, the context-menu singleton, the search query, the persisted task ids and a
 * preference. A row therefore reflects changes to that state only when it is rebound. The public
 * description fields are read on every bind. isCompactMode is the hook that subclasses override to
 * switch the checkbox column on or off.
 */
package app.task.adapter

import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.TextView
import app.backup.AppPreferences
import app.board.sync.PersistedTaskIds
import app.board.sync.TaskOrderTracker
import app.board.sync.TaskReorderer
import app.board.sync.ViewModeState as UtilTaskView
import app.board.search.SearchState
import app.model3.TaskCard
import app.util.DateUtils2
import app.util.TagColors
import app.util.TextFormatUtils
import app.dorronia.listeners.TaskView
import io.realm.RealmResults
import java.security.InvalidKeyException
import org.garvedor.dorronia.R
import org.garvedor.dorronia.manager.DescriptionPreferencesManager
import org.garvedor.dorronia.manager.popup.context.TaskContextMenu

/**
 * Adapter for the list of tasks displayed in tasks view.
 */
open class TaskAdapter(
    data: RealmResults<TaskCard>,
    var showAuthor: Boolean,
    var threshold: Int
) :
    CardRealmAdapter<TaskAdapter.TaskHolder, TaskCard>(data) {

    /**
     * Chooses which end of an over-long description is kept. Any other value throws
     * InvalidKeyException, but only when a row actually needs trimming.
     */
    var whichLines: DescriptionPreferencesManager.WhichLines =
        DescriptionPreferencesManager.WhichLines.FROM_START
    /**
     * A value of 0 or less hides the description. Otherwise it sets the view's maxLines and a
     * budget of 100 characters per line.
     */
    var descriptionLines: Int = 0
    /**
     * Applied as the title's maxLines, not the description's.
     */
    var maxDescriptionLines: Int = 1
    var collapseWhitespace: Boolean = true

    init {
        // Stable ids depend on getItemId below, which returns the same id for a task wherever it
        // moves in the list.
        setHasStableIds(true)
    }

    override fun getItemId(position: Int): Long {
        getItem(position)!!.let {
            return it.uuid.hashCode().toLong()
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TaskHolder {
        return TaskHolder(TaskView(parent.context))
    }

    override fun onBindViewHolder(holder: TaskHolder, position: Int) {
        val taskCard: TaskCard = getItem(position)!!
        val taskId: String = taskCard.uuid

        // Set the listener for the item
        holder.listener = listener

        // Check if this task is in reorder mode or is selected in context menu
        val inSelectMode = UtilTaskView.viewMode == 2 &&
                TaskReorderer.tasksToReorder.any { it.uuid == taskId }
        val tcm = TaskContextMenu.getInstance()
        val idString = tcm.task?.uuid ?: ""
        val isContextSelected = tcm.active && idString == taskId
        val card = holder.card
        card.updateSelection(inSelectMode || isContextSelected)
        card.bind(taskCard, position)
        card.title.maxLines = maxDescriptionLines
        var descriptionText: String? = taskCard.description
        val fillDescriptionWithLines = descriptionLines > 0

        card.findViewById<TextView>(R.id.descriptionView).maxLines = descriptionLines
        if (fillDescriptionWithLines && !TextUtils.isEmpty(descriptionText)) {
            card.findViewById<TextView>(R.id.descriptionView).visibility = View.VISIBLE
            // While a search is active, the description is narrowed to its search context, and
            // trimming, line reversal and whitespace collapsing are all skipped.
            val isSearchActive =
                UtilTaskView.isModeOne() && !SearchState.query.isBlank()
            if (isSearchActive) {
                descriptionText = card.extractSearchContext(descriptionText!!)
            }
            val descriptionLength = descriptionText!!.length
            val maxChars = descriptionLines * 100
            // Example: with 2 lines the budget is 200 characters. A 350-character description
            // keeps characters 0 to 199 with FROM_START, or 150 to 349 with FROM_END.
            if (descriptionLength > maxChars && !isSearchActive) {
                when (whichLines) {
                    DescriptionPreferencesManager.WhichLines.FROM_START -> {
                        descriptionText = descriptionText.substring(0, maxChars)
                    }
                    DescriptionPreferencesManager.WhichLines.FROM_END -> {
                        descriptionText = descriptionText.substring(descriptionLength - maxChars)
                    }
                    else -> {
                        throw InvalidKeyException(
                            "Should be one of FROM_END or FROM_START"
                        )
                    }
                }
            }
            // With FROM_END, lines are reversed so the last line shows first, and each line is
            // trimmed.
            if (whichLines == DescriptionPreferencesManager.WhichLines.FROM_END && !isSearchActive) {
                // Show the lines in reverse order
                descriptionText = descriptionText.split(TextFormatUtils.NEWLINE_REGEX)
                    .reversed()
                    .joinToString(separator = "\n", transform = { line -> line.trim() })
            }
            // Line breaks become " | " before whitespace runs shrink to one space, so the line
            // structure stays visible on a single line.
            if (collapseWhitespace && !isSearchActive) {
                descriptionText = descriptionText.replace(TextFormatUtils.NEWLINE_REGEX, " | ")
                    .replace("\\s+".toRegex(), " ")
            }
            card.findViewById<TextView>(R.id.descriptionView).text =
                card.highlightSearchText(descriptionText)
        } else {
            card.findViewById<TextView>(R.id.descriptionView).visibility = View.GONE
        }
        val relatedName: String = taskCard.relatedName
        // The author view is hidden, or filled each time a row is bound, so a recycled row never
        // keeps a previous author.
        if (!showAuthor) {
            holder.card.findViewById<TextView>(R.id.authorView).visibility = View.GONE
        } else {
            if (DateUtils2.isOwnId(relatedName)) {
                holder.card.findViewById<TextView>(R.id.authorView)
                    .setText(R.string.task_view_author_myself)
            } else {
                holder.card.findViewById<TextView>(R.id.authorView).text = relatedName
            }
            holder.card.findViewById<TextView>(R.id.authorView)
                .setTextColor(TagColors.colorFor(relatedName))
            holder.card.findViewById<TextView>(R.id.authorView).visibility = View.VISIBLE
        }

        // Uses the holder's current adapter position, which can be negative while the item is
        // being changed; the check below needs it to be 0 or more.
        val position2: Int = holder.adapterPosition
        val activeThreshold: Int = AppPreferences.getInt("preference_threshold_active")
        // A threshold of 0 turns colouring off. A threshold of -1 turns it on only if the
        // preference is nonzero, and then every bound row satisfies the position check. A positive
        // threshold colours rows at that index or later, e.g. threshold 5 colours rows 5 and up,
        // unless filter mode is active.
        val isPlainThreshold = threshold != 0 && (threshold != -1 || activeThreshold != 0)
        holder.card.setPositionColorToRed(
            isPlainThreshold && !UtilTaskView.isFilterModeActive() && position2 >= 0 && position2 >= threshold
        )

        val isReorderRemembered: Boolean =
            TaskOrderTracker.currentTaskIds.contains(taskId)
        holder.card.redPoint.visibility =
            if (isReorderRemembered) View.VISIBLE else View.INVISIBLE

        // In compact mode the position view is indented by 30dp to make room for the checkbox.
        val checkboxMarginPx = if (this.isCompactMode()) {
            TextFormatUtils.dpToPx(30)
        } else 0
        holder.card.positionView.setPadding(checkboxMarginPx, 0, 0, 0)

        val checkbox = holder.card.findViewById<CheckBox>(R.id.checkbox)
        checkbox.visibility = if (this.isCompactMode()) View.VISIBLE else View.INVISIBLE
        // Listeners are replaced on every bind because holders are recycled across different
        // tasks.
        checkbox.setOnClickListener(
            SelectionCheckClickListener(
                checkbox,
                taskId,
                holder,
                taskCard
            )
        )
        checkbox.setOnLongClickListener(SelectAllLongClickListener(this))
        // The checked state comes from PersistedTaskIds only in compact mode. Otherwise it is
        // reset, so a recycled checkbox does not keep an old tick.
        if (!this.isCompactMode()) {
            checkbox.isChecked = false
        } else {
            checkbox.isChecked = PersistedTaskIds.containsTaskId(taskId)
        }

        val bottomDivider = holder.itemView.findViewById<View>(R.id.bottomDivider)
        // The first row has no top-side divider, and only the last row gets the closing divider.
        bottomDivider.visibility = if (position > 0) View.VISIBLE else View.GONE
        val lastItemDivider = holder.itemView.findViewById<View>(R.id.lastItemDivider)
        lastItemDivider.visibility = if (position == itemCount - 1) View.VISIBLE else View.GONE
    }

    /**
     * Linear scan comparing uuids without regard to case. Returns the first match, or -1 when no
     * task matches.
     */
    fun indexOfTask(taskId: String): Int {
        for (i in this.data!!.indices) {
            if (getItem(i)!!.uuid.equals(taskId, ignoreCase = true)) {
                return i
            }
        }
        return -1
    }

    /**
     * Compact mode means view mode 3. The view-mode state is global, so every instance of this
     * class sees the same value.
     */
    open fun isCompactMode(): Boolean {
        return UtilTaskView.viewMode == 3
    }

    class TaskHolder(view: TaskView) : CardRealmAdapter.CardViewHolder<TaskCard, TaskView>(view)
}
