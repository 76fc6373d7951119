/*
 * A view that fills a right triangle with corners at its top-left, top-right and bottom-right. The
 * fill color comes from the first TriangleView attribute or from setColor. The path is rebuilt
 * whenever layout reports changed bounds.
 */
package org.garvedor.dorronia.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Path
import android.util.AttributeSet
import android.view.View
import org.garvedor.dorronia.R

open class TriangleView @JvmOverloads constructor(context: Context, attrs: AttributeSet?, defStyle: Int = 0) :
    View(context, attrs, defStyle) {

    var paint: Paint = Paint()
    var trianglePath: Path = Path()

    init {
        paint.style = Paint.Style.FILL
        paint.isAntiAlias = true

        // If the color attribute is absent, the paint keeps its default color until setColor is
        // called.
        val typedArray = context.obtainStyledAttributes(attrs, R.styleable.TriangleView)
        (0 until typedArray.indexCount).map { typedArray.getIndex(it) }.forEach { attr ->
            when (attr) {
                // First attribute of R.styleable.TriangleView: the fill color
                0 -> paint.color = typedArray.getColor(attr, 0)
            }
        }
        typedArray.recycle()
    }

    override fun onDraw(canvas: Canvas?) {
        canvas?.drawPath(trianglePath, paint)
        super.onDraw(canvas)
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)

        // The path depends only on the size, so it is rebuilt only when the bounds change. For a
        // 100×50 view, the points are (0,0), (100,0), (100,50) and back to (0,0).
        if (changed) {
            trianglePath.reset()
            trianglePath.moveTo(0f, 0f)
            trianglePath.lineTo(width.toFloat(), 0f)
            trianglePath.lineTo(width.toFloat(), height.toFloat())
            trianglePath.lineTo(0f, 0f)

            invalidate()
        }
    }

    /**
     * Changing the color needs only a redraw. The path stays as it is.
     */
    fun setColor(color: Int) {
        paint.color = color
        invalidate()
    }
}
