/*
 * A timeline row that inflates its own layout, shows a task title that is kept from breaking, and
 * toggles an archive icon and a red dot. Its padding values and indicator-width helper let callers
 * work out how much room the title text gets.
 */
package app.timeline.holders.view

import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.content.res.AppCompatResources
import org.garvedor.dorronia.R
import app.util.TextFormatUtils
import app.helpers.text.NonBreakingTransformation

class TimelineTaskView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : FrameLayout(context, null, defStyleAttr) {

    /**
     * Lazy, so the title padding is read once on first use and later padding changes are not seen.
     */
    val verticalEmptySpace: Int by lazy {
        findViewById<TextView>(R.id.taskTitle).run { paddingTop + paddingBottom }
    }
    val horizontalEmptySpace: Int by lazy {
        findViewById<TextView>(R.id.taskTitle).run { paddingLeft + paddingRight }
    }

    init {
        LayoutInflater.from(context).inflate(R.layout.view_task_timeline, this)
        findViewById<TextView>(R.id.taskTitle).transformationMethod = NonBreakingTransformation
    }

    /**
     * Read by setHashTime, so set it before calling that method.
     */
    var borderColor = 0
    fun setHashTime(enabled: Boolean) {
        // This value goes to setStroke as dash width and dash gap. Enabled gives 0, a solid line;
        // otherwise the border is drawn as 2dp dashes with 2dp gaps.
        val cornerRadius = if (enabled) {
            0f
        } else {
            TextFormatUtils.dpToPx(2).toFloat()
        }
        val background =
            AppCompatResources.getDrawable(context, R.drawable.shape_borders)!!.mutate() as GradientDrawable
        background.setStroke(
            TextFormatUtils.dpToPx(1), borderColor, cornerRadius, cornerRadius
        )
        findViewById<FrameLayout>(R.id.root_layout).background = background
    }

    fun setText(text: String) {
        findViewById<TextView>(R.id.taskTitle).text = text
    }
    fun setIsArchived(archived: Boolean) {
        findViewById<ImageView>(R.id.archiveIcon).visibility = if (archived) {
            View.VISIBLE
        } else View.GONE
    }
    fun setRedDotVisibility(visible: Boolean) {
        findViewById<View>(R.id.redPoint).visibility = if (visible) {
            View.VISIBLE
        } else View.GONE
    }

    /**
     * Sums the width plus left and right margins of each visible indicator. For example, a visible
     * 8px red dot with 4px margins and a hidden archive icon give 16.
     */
    fun getSpaceOfAdditionalHorizontalItems(): Int {
        return (findViewById<View>(R.id.redPoint).run {
            if (visibility == View.VISIBLE) {
                layoutParams.width + ((layoutParams as? ViewGroup.MarginLayoutParams)?.rightMargin
                    ?: 0) + ((layoutParams as? ViewGroup.MarginLayoutParams)?.leftMargin ?: 0)
            } else {
                0
            }
        } + findViewById<ImageView>(R.id.archiveIcon).run {
            if (visibility == View.VISIBLE) {
                layoutParams.width + ((layoutParams as? ViewGroup.MarginLayoutParams)?.rightMargin
                    ?: 0) + ((layoutParams as? ViewGroup.MarginLayoutParams)?.leftMargin ?: 0)
            } else {
                0
            }
        })
    }
}
