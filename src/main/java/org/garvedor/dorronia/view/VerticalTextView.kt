/*
 * A text view laid out with width and height swapped and drawn rotated a quarter turn. onMeasure
 * passes the swapped measure specs to the superclass and swaps the result back. draw rotates the
 * canvas and paints the text layout directly.
 */
package org.garvedor.dorronia.view

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Canvas
import android.util.AttributeSet
import android.view.Gravity
import androidx.appcompat.widget.AppCompatTextView

/*
 * TextView that draws its text rotated.
 *
 * It only supports 90 and -90 degrees rotations: bottom vertical gravity
 * rotates by -90 degrees, any other gravity by 90 degrees.
 */
class VerticalTextView(context: Context, attrs: AttributeSet) :
    AppCompatTextView(context, attrs) {

    /**
     * Fixed at construction from the gravity given by attributes. Later setGravity calls do not
     * change the direction.
     */
    private var rotateClockwise: Boolean = true

    init {
        val currentGravity = gravity
        // Gravity BOTTOM|START becomes START|TOP with counter-clockwise rotation. After the
        // rotation, the text's top edge sits on the view's left side.
        if (Gravity.isVertical(currentGravity) && (currentGravity and Gravity.VERTICAL_GRAVITY_MASK) == Gravity.BOTTOM) {
            rotateClockwise = false
            setGravity((currentGravity and Gravity.HORIZONTAL_GRAVITY_MASK) or Gravity.TOP)
        }
    }

    @SuppressLint("MissingSuperCall")
    override fun draw(canvas: Canvas) {
        val textPaint = paint
        textPaint.color = currentTextColor
        textPaint.drawableState = drawableState

        canvas.save()

        if (rotateClockwise) {
            // For clockwise rotation, the origin moves to the top-right corner before turning 90°,
            // so the text runs downward along the right edge. The counter-clockwise case starts
            // from the bottom-left corner instead.
            canvas.translate(width.toFloat(), 0f)
            canvas.rotate(90f)
        } else {
            canvas.translate(0f, height.toFloat())
            canvas.rotate(-90f)
        }

        canvas.translate(compoundPaddingLeft.toFloat(), extendedPaddingTop.toFloat())
        layout.draw(canvas)
        canvas.restore()
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // Given 100 px wide and 300 px tall, the superclass measures as if 300 wide and 100 tall.
        // A result of 300×40 is then stored as 40×300.
        super.onMeasure(heightMeasureSpec, widthMeasureSpec)
        setMeasuredDimension(measuredHeight, measuredWidth)
    }
}
