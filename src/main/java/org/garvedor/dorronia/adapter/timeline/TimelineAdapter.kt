/*
 * Feeds a scrollable grid panel from a TimelineDataBase: grid row 0 and column 0 are headers, so
 * each data lookup subtracts one from the grid index. The overrides report counts, sizes, colors
 * and emptiness for that grid; l builds a holder for the cell-type ordinal returned by c, and k
 * binds it and sizes its view. Column colors come from getColorForDate, which mixes theme colors
 * resolved in init with the date and zoom, while row headers are highlighted when their item is
 * the fragment's current board. updateCellWidth and updateCellHeight, also reached through
 * setDensity, derive cell sizes from the main container's current measured size.
 */
package org.garvedor.dorronia.adapter.timeline

import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView

import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView

import com.kelin.scrollablepanel.library.PanelAdapter as b

import app.listeners.formatZoomedDate
import app.listeners.isEndOfZoomUnit
import app.listeners.isSunday

import app.timeline.ListLongClickListener
import app.timeline.TimelineClickListener
import app.timeline.TimelineDataBase
import app.timeline.TimelineDataSource as TimelineDataHolder
import app.timeline.TimelineHeaderLongClickListener
import app.timeline.TimelineLongClickListener

import app.timeline.holders.CardHolder
import app.timeline.holders.HeaderHolder
import app.timeline.holders.PlainTaskHolder
import app.timeline.holders.RowHeaderHolder
import app.timeline.holders.TimelineCellHolderBase

import app.timeline.holders.view.CellView as TimelineCellView

import app.model3.LabeledItem

import app.util.TextFormatUtils

import org.joda.time.DateTime
import org.garvedor.dorronia.App
import org.garvedor.dorronia.R
import org.garvedor.dorronia.fragment.TimelineFragment
import org.garvedor.dorronia.ui.main.MainActivity
import org.garvedor.dorronia.view.VerticalTextView

class TimelineAdapter(val fragment: TimelineFragment) : b() {
    /**
     * Holds a color resource id taken from the theme, not a color value; getColorForDate turns it
     * into a color with App.getColorById.
     */
    val todayHeaderColor: Int
    val otherDayHeaderColor: Int

    /**
     * The setter copies the new source into data, but assigning data directly does not change
     * dataSource.
     */
    var dataSource: TimelineDataBase<out LabeledItem> = TimelineDataHolder.instance
        set(value) { field = value; data = value }
    /**
     * The same source as dataSource, as the field the Java click listeners read.
     */
    @JvmField var data: TimelineDataBase<out LabeledItem> = dataSource
    /**
     * Stays 0 until updateCellWidth runs; f reports it as the width of every data column.
     */
    var cellWidth = 0
    /**
     * Row height in pixels; updateCellHeight replaces the default and k applies it to data cells
     * and row headers.
     */
    var rowHeight = 120

    init {
        val context = fragment.requireContext()
        val typedValue = TypedValue()

        context.theme.resolveAttribute(R.attr.timelineColumnHeaderTodayColor, typedValue, true)
        // Only the resource id is kept, so the attribute is expected to point at a color resource.
        todayHeaderColor = typedValue.resourceId

        val otherDayValue = TypedValue()
        context.theme.resolveAttribute(R.attr.timelineColumnHeaderOtherDayColor, otherDayValue, true)
        otherDayHeaderColor = otherDayValue.resourceId
    }

    // Scales the column width between the minimum width and the visible timeline width by the given percentage.
    fun updateCellWidth(availableWidth: Int) {
        val activity = fragment.requireActivity()

        val containerView = activity.findViewById<View>(R.id.mainContentContainer)

        // The row header column is excluded, leaving only the width the data columns can share.
        val timelineWidth =
            containerView.width - activity.resources.getDimensionPixelSize(R.dimen.timeline_row_header_width)
        // Example: minColumnWidth 150, timelineWidth 1050, availableWidth 75 gives 150 + round(900
        // * 75 / 100) = 825; availableWidth 0 gives exactly minColumnWidth.
        cellWidth = minColumnWidth + Math.round((timelineWidth - minColumnWidth) * availableWidth / 100f)
    }

    // Fits up to maxHeight rows into the visible area; returns true when the row height changed.
    fun updateCellHeight(maxHeight: Int): Boolean {
        val activity = fragment.requireActivity()

        val containerView = activity.findViewById<View>(R.id.mainContentContainer)

        // The column header and the bottom bar are removed before the remaining height is split
        // among rows.
        var timelineHeight =
            containerView.height - columnHeaderHeight - activity.resources.getDimensionPixelOffset(R.dimen.timeline_bottom_bar_total_height)
        val rows = dataSource.getRowCount()
        val rowsToDisplay = if (rows > maxHeight) maxHeight else rows
        // Example: 960 px left, 10 rows and maxHeight 4 gives 4 rows to display, so 240 px per
        // row.
        timelineHeight = Math.round(timelineHeight.toFloat() / rowsToDisplay)
        // Rows never get shorter than 20sp, even when many rows share a small area.
        if (timelineHeight < TextFormatUtils.spToPx(20)) timelineHeight = TextFormatUtils.spToPx(20)
        val shouldRedraw = timelineHeight != rowHeight
        rowHeight = timelineHeight
        return shouldRedraw
    }

    // Density 1 (of 1..4) gives the widest columns and the fewest rows on screen, 4 the minimum
    // column width and up to 8 rows.
    fun setDensity(density: Int) {
        updateCellWidth(100 - 25 * density)
        // The changed flag from updateCellHeight is ignored here.
        updateCellHeight(2 * density)
    }

    override fun a(): Int {
        // One extra column for the row header column.
        return this.dataSource.dates.size + 1
    }

    override fun b(index: Int): Int {
        // Grid column index is shifted by one to reach the date list.
        val time = dataSource.getDate(index - 1)
        val zoom = dataSource.zoom
        val color = getColorForDate(time, zoom)
        // Colors are compared as values, so any date whose color equals the resolved other-day
        // color draws the gray before-today line instead.
        return if (color == App.getColorById(otherDayHeaderColor)) App.getColorById(R.color.gray_timeline_before_today_line) else color
    }

    override fun c(row: Int, column: Int): Int {
        // Row 0 with column 0 is the corner; the rest of row 0 holds date titles and the rest of
        // column 0 holds row titles.
        val cellType = when {
            row == 0 && column == 0 -> CellType.FIRST_HEADER
            row == 0 -> CellType.COLUMN_TITLE_TYPE
            column == 0 -> CellType.ROW_TITLE_TYPE
            else -> CellType.CELL
        }
        // l maps this ordinal back through CellType.values(), so both sides rely on the same enum
        // order.
        return cellType.ordinal
    }

    override fun d(line: Int): Int {
        // isToday takes the grid row itself and does the minus-one shift internally.
        val isCurrentBoard = isToday(line)
        return if (isCurrentBoard) App.getColorById(R.color.timeline_line_dark) else App.getColorById(R.color.timeline_line)
    }

    override fun e(): Int {
        // One extra row for the date header row.
        return this.dataSource.getRowCount() + 1
    }

    override fun f(): Int {
        return this.cellWidth
    }

    override fun g(): Int {
        return this.rowHeaderWidth
    }

    override fun h(column: Int): Boolean {
        val time = dataSource.getDate(column - 1)
        val zoom = dataSource.zoom
        // True when this column's date ends its zoom unit, the same test that makes column titles
        // bold in k.
        return time.isEndOfZoomUnit(zoom)
    }

    /**
     * True only when every row's cell in this column is empty; with no rows at all it returns
     * true.
     */
    override fun i(column: Int): Boolean {
        val rowCount = this.dataSource.getRowCount()
        for (row in 0 until rowCount) {
            val tasks = this.dataSource.getCell(row, column - 1)
            if (tasks.isNotEmpty()) {
                return false
            }
        }
        return true
    }

    /**
     * True only when every date cell in this row is empty; with no dates it returns true.
     */
    override fun j(line: Int): Boolean {
        val dateCount = this.dataSource.dates.size
        for (cell in 0 until dateCount) {
            val tasks = this.dataSource.getCell(line - 1, cell)
            if (tasks.isNotEmpty()) {
                return false
            }
        }
        return true
    }

    override fun k(vh: RecyclerView.ViewHolder, row: Int, column: Int) {
        // Data-cell size is the default; header branches below override one or both dimensions.
        var width = this.cellWidth
        var height = this.rowHeight
        // The cast throws if the fragment is not attached to a MainActivity.
        val activity = this.fragment.activity as MainActivity
        when (vh) {
            is PlainTaskHolder -> {
                val tasks = this.dataSource.getCell(row - 1, column - 1)
                val labeledItem = this.dataSource.getRow(row - 1)
                val time = this.dataSource.getDate(column - 1)
                val zoom = this.dataSource.zoom
                val color = getColorForDate(time, zoom)
                (vh.itemView as TimelineCellView).bindTasks(tasks, color, width, height)
                vh.itemView.setOnClickListener(TimelineClickListener(this, column, activity, labeledItem))
                // Empty cells lose the click listener just set, so they only react to long clicks.
                if (tasks.isEmpty()) {
                    vh.itemView.setOnClickListener(null)
                }
                vh.itemView.setOnLongClickListener(TimelineLongClickListener(this, column, activity, labeledItem))
            }
            is HeaderHolder -> {
                // The corner cell takes the header height and the row header width so it lines up
                // with both header strips.
                height = this.columnHeaderHeight
                width = this.rowHeaderWidth
            }
            is CardHolder -> {
                val time = this.dataSource.getDate(column - 1)
                val zoom = this.dataSource.zoom
                val color = getColorForDate(time, zoom)
                val smallLineView = vh.itemView.findViewById<View>(R.id.small_line)
                // Dates that end a zoom unit get a bold title, others a regular one.
                if (time.isEndOfZoomUnit(zoom)) {
                    vh.itemView.findViewById<AppCompatTextView>(R.id.title).setTypeface(TimelineCellHolderBase.boldTypeface)
                } else {
                    vh.itemView.findViewById<AppCompatTextView>(R.id.title).setTypeface(TimelineCellHolderBase.regularTypeface)
                }
                vh.itemView.findViewById<AppCompatTextView>(R.id.title).setTextColor(color)
                smallLineView.setBackgroundColor(color)
                val title = time.formatZoomedDate(zoom)
                vh.itemView.findViewById<AppCompatTextView>(R.id.title).text = title
                // Column titles keep cellWidth as width but use the header height.
                height = this.columnHeaderHeight
                vh.itemView.setOnLongClickListener(TimelineHeaderLongClickListener(this, column, activity))
            }
            is RowHeaderHolder -> {
                val item = this.dataSource.getRow(row - 1)
                vh.itemView.findViewById<VerticalTextView>(R.id.title).text = item.summary

                // Uses the grid row, matching getRow(row - 1) above.
                val isCurrentBoard = isToday(row)
                val titleTextView = vh.itemView.findViewById<TextView>(R.id.title)
                val smallLineView = vh.itemView.findViewById<View>(R.id.small_line)

                if (isCurrentBoard) {
                    titleTextView.setTypeface(TimelineCellHolderBase.boldTypeface)
                    smallLineView.setBackgroundResource(vh.currentLineColor)
                } else {
                    titleTextView.setTypeface(TimelineCellHolderBase.regularTypeface)
                    smallLineView.setBackgroundResource(vh.otherLineColor)
                }

                vh.itemView.setBackgroundResource(android.R.color.transparent)

                // Row headers keep rowHeight as height but use the row header width.
                width = this.rowHeaderWidth
                vh.itemView.setOnLongClickListener(ListLongClickListener(activity, item))
            }
        }
        // Existing layout params are reused so recycled views pick up the new size; a view without
        // params, such as the corner FrameLayout, gets new ones.
        var lp = vh.itemView.layoutParams
        if (lp == null) {
            lp = ViewGroup.LayoutParams(width, height)
            vh.itemView.layoutParams = lp
        } else {
            lp.width = width
            lp.height = height
            vh.itemView.layoutParams = lp
        }
    }

    override fun l(parent: ViewGroup, i: Int): RecyclerView.ViewHolder {
        val context = parent.context
        val inflater = LayoutInflater.from(context)
        // i is the ordinal produced by c.
        return when (CellType.values()[i]) {
            CellType.FIRST_HEADER -> {
                // The corner cell is a bare FrameLayout; k binds nothing to it beyond its size.
                HeaderHolder(FrameLayout(context))
            }
            CellType.COLUMN_TITLE_TYPE -> {
                val view = inflater.inflate(R.layout.view_timeline_column_header, parent, false)
                CardHolder(view)
            }
            CellType.ROW_TITLE_TYPE -> {
                val view = inflater.inflate(R.layout.view_timeline_row_header, parent, false)
                RowHeaderHolder(view)
            }
            CellType.CELL -> {
                PlainTaskHolder(TimelineCellView(parent.context))
            }
        }
    }

    /**
     * Read from resources on every access rather than cached.
     */
    val columnHeaderHeight: Int get() = App.getDimensionOffset(R.dimen.timeline_column_header_height)

    fun getColorForDate(time: DateTime, zoom: TimelineZoom): Int {
        val endOfUnit = time.isEndOfZoomUnit(zoom)
        // Sunday coloring applies only at HALF_DAY and DAY zoom.
        val isSunday = (zoom == TimelineZoom.DAY || zoom == TimelineZoom.HALF_DAY) && time.isSunday()
        // Example: at DAY zoom, a past Sunday that does not end a unit gives blue_100, and a
        // future weekday gives todayHeaderColor.
        val colorId: Int = when {
            // The lighter pair applies only when time.isBeforeNow holds and the date does not end a zoom
            // unit; otherwise the stronger pair applies.
            time.isBeforeNow && !endOfUnit -> when {
                isSunday -> R.color.blue_100
                else -> otherDayHeaderColor
            }
            else -> when {
                isSunday -> R.color.blue_400
                else -> todayHeaderColor
            }
        }
        return App.getColorById(colorId)
    }

    val rowHeaderWidth: Int get() = App.getDimensionOffset(R.dimen.timeline_row_header_width)

    /**
     * Takes a grid row index, so row 1 is the first data row; true when that row's item identifier
     * equals the current board's uuid.
     */
    fun isToday(row: Int): Boolean {
        val labeledItem = this.dataSource.getRow(row - 1)
        return labeledItem.identifier == this.fragment.getCurrentBoard().uuid
    }

    companion object {
        /**
         * 50sp in pixels, computed once when the companion object is initialized.
         */
        val minColumnWidth = TextFormatUtils.spToPx(50)

        enum class CellType {
            COLUMN_TITLE_TYPE, ROW_TITLE_TYPE, CELL, FIRST_HEADER
        }
    }
}
