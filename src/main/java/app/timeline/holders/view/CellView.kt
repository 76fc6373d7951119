/*
 * Shows one timeline cell's tasks as stacked task views and fits them into a given height.
 * bindTasks takes views from a shared static stack, styles each from its task, then lowers line
 * limits and font size until measureHeight says the stack fits, showing a corner marker when
 * nothing fits. measureHeight estimates heights from text layouts without laying the views out,
 * using one cached TextPaint and shared BoringLayout metrics. fontSizesPx is filled by
 * initFontSizes when the companion loads, before any fitting reads it.
 */
package app.timeline.holders.view

import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.os.Build
import android.text.BoringLayout
import android.text.Layout
import android.text.StaticLayout
import android.text.TextDirectionHeuristics
import android.text.TextPaint
import android.util.AttributeSet
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.view.children
import androidx.core.view.isVisible
import app.board.sync.TaskOrderTracker
import l.c.a.k.theme.ThemeColors
import app.listeners.isSunday
import app.model3.TaskCard
import java.util.ArrayDeque
import kotlin.math.abs
import kotlin.math.roundToInt
import org.joda.time.DateTime
import org.garvedor.dorronia.App
import org.garvedor.dorronia.R

class CellView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : FrameLayout(context, attrs, defStyleAttr) {
    /**
     * Created from the first task title's paint on the first measure, then reused with only its
     * size changed.
     */
    private var textPaint: TextPaint? = null
    
    init {
        LayoutInflater.from(context).inflate(R.layout.view_timeline_cell, this)
    }
    
    private val taskContainer: LinearLayout = findViewById(R.id.container_for_tasks)
    private val cornerView: View = findViewById(R.id.corner)
    
    private fun setTextSize(size: Float) {
        taskContainer.children.forEach { child -> child.findViewById<TextView>(R.id.taskTitle).setTextSize(TypedValue.COMPLEX_UNIT_PX, size) }
    }
    
    // Height the first taskCount tasks need with the given text size and line limits.
    fun measureHeight(taskCount: Int, textSizePx: Float, width: Int, maxLines: IntArray): Int {
        // Line spacing added to single-line text is the text size rounded, so 14.4px gives 14.
        val lineSpacing = textSizePx.roundToInt()
        
        // Needs at least one child, and at least taskCount task views and maxLines entries; an
        // empty container makes first() throw.
        val firstChild = taskContainer.children.first().findViewById<TextView>(R.id.taskTitle)
        val paint = textPaint
        if (paint == null) {
            textPaint = TextPaint().apply { set(firstChild.paint); textSize = textSizePx }
        } else {
            checkNotNull(paint).textSize = textSizePx
        }
        
        var height = 0
        if (taskCount > 0) {
            var taskIndex = 0
            height = 0
            while (true) {
                val taskView = taskContainer.getChildAt(taskIndex) as TimelineTaskView
                
                val taskTextView = taskView.findViewById<TextView>(R.id.taskTitle)
                val text = taskTextView.text
                val transformed = taskTextView.transformationMethod?.getTransformation(text, taskTextView) ?: text
                
                var textHeight: Int
                // Text gets the given width minus the task view's horizontal empty space and the
                // room for its additional items.
                val textLayoutWidth = width - taskView.horizontalEmptySpace - taskView.getSpaceOfAdditionalHorizontalItems()
                val maxLinesInt = maxLines[taskIndex]
                
                // Plain single-line text is estimated from font metrics; boringMetrics is shared
                // by all cells and overwritten on each call.
                val boring = BoringLayout.isBoring(transformed, textPaint, boringMetrics)
                if (boring != null) {
                    val ascender = abs(boring.top - boring.ascent)
                    val descender = abs(boring.bottom - boring.descent)
                    textHeight = ascender + descender + lineSpacing
                    // Too-wide text counts as two lines unless limited to one; otherwise the limit
                    // is written back as 1, a change bindTasks later applies to the view.
                    if (boring.width > textLayoutWidth && maxLinesInt != 1) {
                        textHeight *= 2
                    } else {
                        maxLines[taskIndex] = 1
                    }
                } else {
                    val lineSpacingMult = taskTextView.lineSpacingMultiplier
                    val lineSpacingExtra = taskTextView.lineSpacingExtra
                    val includeFontPad = taskTextView.includeFontPadding
                    // From API 23 the layout copies the view's break strategy, hyphenation and
                    // line limit, with -1 meaning no limit; the older constructor takes no line
                    // limit, so every wrapped line counts.
                    val staticLayout = if (Build.VERSION.SDK_INT >= 23) {
                        StaticLayout.Builder.obtain(transformed, 0, transformed.length, checkNotNull(textPaint), textLayoutWidth)
                                .setAlignment(Layout.Alignment.ALIGN_NORMAL)
                                .setLineSpacing(lineSpacingExtra, lineSpacingMult)
                                .setIncludePad(includeFontPad)
                                .setBreakStrategy(taskTextView.breakStrategy)
                                .setHyphenationFrequency(taskTextView.hyphenationFrequency)
                                .setMaxLines(maxLinesInt.let { if (it == -1) Int.MAX_VALUE else it })
                                .setTextDirection(TextDirectionHeuristics.FIRSTSTRONG_LTR)
                                .build()
                    } else {
                        StaticLayout(transformed, checkNotNull(textPaint), textLayoutWidth, Layout.Alignment.ALIGN_NORMAL, lineSpacingMult, lineSpacingExtra, includeFontPad)
                    }
                    textHeight = staticLayout.height
                }
                
                // Each task adds its own vertical empty space to its text height.
                height += taskView.verticalEmptySpace + textHeight
                
                if (++taskIndex >= taskCount) break
            }
        }
        return height
    }
    
    fun bindTasks(tasks: List<TaskCard>, defaultBorderColor: Int, availableWidthPx: Int, heightAvailablePx: Int) {
        // Current children go onto the shared stack first, so this cell or any other can reuse
        // them below.
        taskContainer.children.forEach {
            recycledTaskViews.push(it as TimelineTaskView)
        }
        taskContainer.removeAllViews()
        
        tasks.forEach { task ->
            val taskView = if (recycledTaskViews.isEmpty()) {
                TimelineTaskView(taskContainer.context)
            } else {
                recycledTaskViews.pop()
            }
            // override border if Sunday
            val taskDueDate = DateTime(task.dueTime)
            // Sunday tasks get blue_100 once their due instant has passed and blue_400 before
            // then.
            val borderColor = if (taskDueDate.isSunday()) {
                if (taskDueDate.isBeforeNow()) {
                    App.getColorById(R.color.blue_100)
                } else {
                    App.getColorById(R.color.blue_400)
                }
            } else {
                defaultBorderColor
            }
            
            with(taskView) {
                this.borderColor = borderColor
                setText(task.getDisplayTitle())
                setRedDotVisibility(TaskOrderTracker.currentTaskIds.contains(task.uuid))
                setIsArchived(task.isArchived())
                val dueDate = DateTime(task.dueTime)
                // The time mark shows only when the due time is not exactly midnight in the
                // DateTime's zone.
                setHashTime(dueDate.millisOfDay().get() != 0)
                val colorIndex = task.getEffectiveColor()
                val colors = if (ThemeColors.isDarkTheme()) ThemeColors.darkTaskColors else ThemeColors.lightTaskColors
                val color = App.getColorById(colors[colorIndex])
                // The root layout's background must be a GradientDrawable, or the cast throws.
                val layoutBackground = findViewById<FrameLayout>(R.id.root_layout).background
                (layoutBackground as GradientDrawable).setColor(color)
            }
            taskContainer.addView(taskView)
        }
        
        // With no width, no height or no tasks, fitting is skipped and the corner hidden.
        if (availableWidthPx <= 0 || heightAvailablePx <= 0 || taskContainer.childCount <= 0) {
            cornerView.visibility = View.GONE
            return
        }
        
        val available = heightAvailablePx
        val taskCount = taskContainer.childCount
        // Fitting starts at the largest font size with every task allowed two lines.
        val maxLines = IntArray(taskCount) { 2 }
        
        var measured: Boolean
        var textSize = fontSizesPx.last()
        
        val allCardsAreSingleLines = { maxLines.all { it == 1 } }
        // Each failed pass cuts the lowest task still at two lines down to one. With three
        // two-line tasks that never fit, limits go 2,2,1 then 2,1,1 then 1,1,1, and the loop exits
        // before measuring that last setting.
        do {
            measured = measureHeight(taskCount, textSize, availableWidthPx, maxLines) <= available
            
            // allow one line less for the last task that still has two
            if (!measured) for (i in taskCount - 1 downTo 0) {
                if (maxLines[i] > 1) {
                    maxLines[i] = 1
                    break
                }
            }
        } while (!measured && !allCardsAreSingleLines.invoke())
        
        if (!measured) {
            // binary search for the largest font size that still fits
            val sizes = fontSizesPx
            // The search covers indices 1 through the last; when no size fits, index drops to 0,
            // the 12sp size.
            var low = 1
            var high = sizes.size - 1
            var index = 0
            while (low <= high) {
                val middle = (low + high) / 2
                if (measureHeight(taskCount, sizes[middle], availableWidthPx, maxLines) <= available) {
                    measured = true
                    index = middle
                    low = middle + 1
                } else {
                    index = middle - 1
                    high = middle - 1
                }
            }
            textSize = sizes[index]
            // When the search found no fit, the smallest size is measured and measured turns true
            // only if it fits.
            if (!measured) {
                measureHeight(taskCount, textSize, availableWidthPx, maxLines)
                measured = measureHeight(taskCount, textSize, availableWidthPx, maxLines) <= available
            }
        }
        
        
        if (taskCount > 0) {
            for (taskIndex in 0..taskCount-1) {
                // Applies the line limits settled by the loops and by measureHeight's write-backs.
                taskContainer.getChildAt(taskIndex).findViewById<TextView>(R.id.taskTitle).maxLines = maxLines[taskIndex]
            }
            setTextSize(textSize)
        }
        
        // The corner marks a cell whose tasks still overflow after fitting.
        cornerView.isVisible = !measured && taskCount > 0
    }
    
    companion object {
        /**
         * Static, so it keeps views across all cells until TimelineFragment clears it when its view is
         * destroyed.
         */
        val recycledTaskViews = ArrayDeque<TimelineTaskView>()
        /**
         * Filled by initFontSizes when the companion is first used; its last entry is bindTasks'
         * starting size.
         */
        lateinit var fontSizesPx: FloatArray
        
        init {
            initFontSizes()
        }
        
        /**
         * Same theme-based color lookup bindTasks does inline for each task.
         */
        fun getTaskColor(colorIndex: Int): Int =
            App.getColorById((if (ThemeColors.isDarkTheme()) ThemeColors.darkTaskColors else ThemeColors.lightTaskColors)[colorIndex])
        
        fun Float.spToPx(context: Context): Float =
            TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, this, context.resources.displayMetrics)
        
        // font sizes from 12sp in steps of 0.5sp
        fun initFontSizes() {
            // Nine sizes, 12sp through 16sp, converted to pixels with the app context's display
            // metrics at init time.
            fontSizesPx = FloatArray((1 + 8f).toInt()) { index: Int -> (12F + index.toFloat() / 2f).spToPx(App.getContext()) }
        }
        
        val boringMetrics = BoringLayout.Metrics()
    }
}
