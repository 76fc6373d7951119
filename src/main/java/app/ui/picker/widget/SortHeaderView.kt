/*
 * Draws a column header: the label on the left, centred vertically and ellipsized to fit, followed
 * by an ascending or descending arrow drawable when a sort direction is set. Assigning text or
 * direction schedules a redraw, so callers only set the properties. The arrow drawables are built
 * lazily on the first draw that needs them.
 */
package app.ui.picker.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.text.TextPaint
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View
import app.files.saf.CounterHolder
import org.garvedor.dorronia.R
import org.garvedor.opsa.model.SortDirectionMode
import org.garvedor.opsa.ui.core.common.SortHeaderAscDrawCallback as OpsaColumnHeaderAscDraw
import org.garvedor.opsa.ui.core.common.SortHeaderDescDrawCallback as OpsaColumnHeaderDescDraw

class SortHeaderView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle:Int = 0): View(context, null, defStyle) {
	var text: String = ""
		set(value) {
			field = value
			postInvalidate()
		}
	var sortDirection: SortDirectionMode? = null
		set(value) {
			field = value
			postInvalidate()
		}
	/**
	 * Explicit JVM names keep these functions apart from the setters generated for the properties
	 * above; both routes end in the same redraw.
	 */
	@JvmName("applyText")
	fun setText(value: String) {
		text = value
	}

	@JvmName("applySortDirection")
	fun setSortDirection(value: SortDirectionMode?) {
		sortDirection = value
	}

	private val padding = resources.getDimensionPixelSize(R.dimen.opsa_padding)
	private val ascDraw: Drawable by lazy { OpsaColumnHeaderAscDraw(this)() as Drawable }
	private val descDraw: Drawable by lazy { OpsaColumnHeaderDescDraw(this)() as Drawable }
	/**
	 * Arrow is a square twice the padding, e.g. 8 px padding gives a 16 px arrow.
	 */
	private val arrowSize = 2*padding
	private val textPaint = TextPaint().apply {
		color = resources.getColor(R.color.opsa_gray)
		style = Paint.Style.FILL
		isAntiAlias = true
		textSize = resources.getDimension(R.dimen.opsa_font)
		textAlign = Paint.Align.LEFT
		isLinearText = true
	}
	private val textBounds = Rect()

	init {
		setBackgroundResource(CounterHolder.primaryCount)
	}

	override fun onDraw(canvas: Canvas) {
		// Leave room for the sort arrow when a direction is set
		val text = TextUtils.ellipsize(this.text, textPaint, width.toFloat() - (if(sortDirection != null) arrowSize+padding else null ?: 0), TextUtils.TruncateAt.END).toString()
		// Bounds of the ellipsized text give both the vertical centring offset and the x where the
		// arrow starts.
		textPaint.getTextBounds(text, 0, text.length, textBounds)
		// Subtracting the bounds' centre from half the height puts the text's visual middle on the
		// view's middle.
		canvas.drawText(text, 0, text.length, 0f, (height/2 - textBounds.exactCenterY()), textPaint)
		if(sortDirection == SortDirectionMode.Ascending) {
			// Arrow starts one padding after the measured text and is centred on the view's
			// mid-height.
			ascDraw.setBounds(textBounds.width()+padding, height/2-arrowSize/2, textBounds.width()+padding + arrowSize, height/2 + arrowSize /2)
			ascDraw.draw(canvas)
		} else if(sortDirection == SortDirectionMode.Descending) {
			descDraw.setBounds(textBounds.width()+padding, height/2-arrowSize/2, textBounds.width()+padding + arrowSize, height/2 + arrowSize /2)
			descDraw.draw(canvas)
		}
	}
}
