/*
 * A LinearLayout whose children act as exclusive options. On attach, each child gets a
 * MultiStateRetryListener carrying its position and a tooltip taken from a non-blank content
 * description. selectItem records the choice, gives the chosen child the active background and
 * every other child the inactive one, and then notifies the listeners. selectedItem reports the
 * recorded choice, or infers one from backgrounds before any selection.
 */
package org.garvedor.dorronia.view

import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import android.view.View
import android.widget.LinearLayout
import androidx.annotation.DrawableRes
import androidx.appcompat.widget.TooltipCompat
import org.garvedor.dorronia.R
import app.dorronia.listeners.MultiStateRetryListener

class MultiStateView(context: Context, attrs: AttributeSet?) : LinearLayout(context, attrs, 0) {

    //region Constants
    companion object {
        const val DEFAULT_SELECTION = 0
    }
    //endregion

    //region Variables
    private val listeners: MutableList<(Int) -> Unit> = mutableListOf()

    @DrawableRes
    private val activeButtonDrawable: Int

    @DrawableRes
    private val notActiveButtonDrawable: Int

    private var lastSelectedIndex: Int? = null

    /**
     * Index last passed to [selectItem], or -1 when it was out of range. Before any call, the
     * index of the first child whose background is non-null, or -1 when there are no children or
     * none has one.
     */
    val selectedItem: Int
        get() {
            // If children were removed after a selection, a remembered index at or past childCount
            // reads as -1.
            lastSelectedIndex?.let { return if (it < childCount) it else -1 }
            with(childCount) {
                if (this > 0) {
                    var index = 0
                    do {
                        val child: View = getChildAt(index++)
                        // index was already incremented by the getChildAt call, so index - 1 is
                        // this child's position.
                        if (child.background != null) return index - 1
                    } while (index < this)
                }
            }

            return -1
        }
    //endregion

    init {
        // The drawable ids are resolved from the theme once. Later theme changes do not affect an
        // existing view.
        val activeValue = TypedValue()
        context.theme.resolveAttribute(R.attr.multiStateViewActiveButtonDrawable, activeValue, true)
        activeButtonDrawable = activeValue.resourceId

        val notActiveValue = TypedValue()
        context.theme.resolveAttribute(R.attr.multiStateViewNotActiveButtonDrawable, notActiveValue, true)
        notActiveButtonDrawable = notActiveValue.resourceId
    }

    //region Android overrides
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()

        with(childCount) {
            if (this <= 0) return@with

            var index = 0
            do {
                val child = getChildAt(index++)
                // Inside with, this is childCount, so the view itself must be named as
                // this@MultiStateView.
                child.setOnClickListener(MultiStateRetryListener(this@MultiStateView, index - 1))
                child.contentDescription?.toString()?.let { contentDescription ->
                    if (contentDescription.isNotBlank()) TooltipCompat.setTooltipText(child, contentDescription)
                }
            } while (index < this)

        }
    }
    //endregion

    //region Public methods
    fun selectItem(index: Int) {
        // With 3 children, selectItem(5) stores -1 and gives every child the inactive background.
        // The listeners still receive the raw 5.
        lastSelectedIndex = if (index in 0 until childCount) index else -1
        with(childCount) {
            if (this <= 0) return@with

            var i = 0
            do {
                val child = getChildAt(i++)
                // i was already advanced past the current child, so i - 1 is its position.
                if (index == i - 1) child.setBackgroundResource(activeButtonDrawable)
                else child.setBackgroundResource(notActiveButtonDrawable)
            } while (i < this)
        }

        listeners.forEach { it(index) }
    }
    //endregion
}
