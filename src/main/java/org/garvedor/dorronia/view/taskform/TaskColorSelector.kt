/*
 * Shows eleven color buttons plus a separate parent button and highlights one of them, tracked as
 * selectedColorIndex: 0 to 10 for positions in colorViews, or -1 for the parent button. Clicks go
 * to the color listeners, which receive this selector. selectColor resets every background to the
 * themed borderless default, gives the chosen view the themed active drawable, then notifies
 * listener. The index is written to a Bundle when instance state is saved and read back on
 * restore.
 */
package org.garvedor.dorronia.view.taskform

import android.content.Context
import android.os.Bundle
import android.os.Parcelable
import android.util.AttributeSet
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import app.dorronia.listeners.taskform.ColorClearClickListener
import app.dorronia.listeners.taskform.ColorSelectClickListener
import org.garvedor.dorronia.R

class TaskColorSelector @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet?
) : FrameLayout(context, attrs, 0) {

    @JvmField
    var listener: OnColorChangedListener? = null

    /**
     * Starts at 0 with no highlight applied; the first selectColor call sets both the index and
     * the visible selection.
     */
    var selectedColorIndex = INITIAL_VALUE
        private set

    private val activeDrawableRes: Int
    private val defaultBackgroundRes: Int

    @JvmField
    var colorViews: Array<View> = emptyArray()

    init {
        val tv = TypedValue()
        context.theme.resolveAttribute(
            R.attr.dialogSetColorActiveDrawable,
            tv,
            true
        )
        activeDrawableRes = tv.resourceId
        // defaultBackground is declared below this block but is a getter without a backing field,
        // so reading it here resolves the theme attribute rather than an uninitialised value.
        defaultBackgroundRes = defaultBackground

        LayoutInflater.from(context).inflate(R.layout.view_color_selector, this)

        // Array order defines the color index: neutralColorButton is 0, orangeColorButton is 2,
        // blackColorButton is 10.
        colorViews = arrayOf(
            findViewById(R.id.neutralColorButton),
            findViewById(R.id.button_color_1),
            findViewById(R.id.orangeColorButton),
            findViewById(R.id.button_color_3),
            findViewById(R.id.button_color_4),
            findViewById(R.id.purpleColorButton),
            findViewById(R.id.blueColorButton),
            findViewById(R.id.button_color_7),
            findViewById(R.id.greenColorButton),
            findViewById(R.id.button_color_9),
            findViewById(R.id.blackColorButton)
        )

        colorViews.indices.forEach { index ->
            colorViews[index].setOnClickListener(ColorSelectClickListener(this))
        }

        findViewById<ImageView>(R.id.button_color_parent).setOnClickListener(
            ColorClearClickListener(this)
        )
    }

    private val defaultBackground: Int
        private get() {
            val out = TypedValue()
            context.theme.resolveAttribute(
                R.attr.selectableItemBackgroundBorderless,
                out,
                true
            )
            return out.resourceId
        }

    fun selectColor(pos: Int) {
        // -1 selects the parent button; any other value outside 0..10 throws
        // ArrayIndexOutOfBoundsException from colorViews.
        val v: View = if (pos == -1) {
            findViewById(R.id.button_color_parent) // special default color view
        } else {
            colorViews[pos]
        }

        // All eleven buttons and the parent are reset before highlighting, so an earlier selection
        // never stays active; e.g. selectColor(5) after selectColor(-1) leaves only
        // purpleColorButton with activeDrawableRes.
        findViewById<ImageView>(R.id.button_color_parent).setBackgroundResource(defaultBackgroundRes)

        for (v0 in colorViews) {
            v0.setBackgroundResource(defaultBackgroundRes)
        }

        v.setBackgroundResource(activeDrawableRes)

        selectedColorIndex = pos

        listener?.onColorChanged(selectedColorIndex)
    }

    /**
     * Change the selected color via [selectColor] without notifying [listener]
     */
    fun selectColorWithoutNotify(pos: Int) {
        val cb = listener
        listener = null
        selectColor(pos)
        listener = cb
    }

    override fun onRestoreInstanceState(state: Parcelable?) {
        // The cast assumes the Bundle built by onSaveInstanceState; restoring goes through
        // selectColor, so listener is notified of the restored index.
        val bundle = state as Bundle
        super.onRestoreInstanceState(bundle.getParcelable("super_state"))

        selectColor(bundle.getInt("selected_color"))
    }

    override fun onSaveInstanceState(): Parcelable? {
        val bundle = Bundle()
        bundle.putParcelable("super_state", super.onSaveInstanceState())

        bundle.putInt("selected_color", selectedColorIndex)

        return bundle
    }

    interface OnColorChangedListener {
        fun onColorChanged(pos: Int)
    }

    companion object {
        const val INITIAL_VALUE = 0
    }
}
