/*
 * Shows a bitmap that one finger pans and two fingers pinch-zoom and rotate. onTouch feeds each
 * event to a PointerTracker, updates center, scale and rotation from it, and calls invalidate;
 * onDraw rebuilds the matrix from those three values on every draw.
 */
package app.view.gesture

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Matrix
import android.graphics.Paint
import android.view.MotionEvent
import android.view.View
import kotlin.math.PI
import kotlin.math.atan2
import kotlin.math.min

@SuppressLint("ViewConstructor")
class TransformImageView(context: Context, val bitmap: Bitmap) : View(context), View.OnTouchListener {
    private val bitmapWidth = bitmap.width
    private val bitmapHeight = bitmap.height


    private val matrix = Matrix()

    private val center = Vec2()
    private var scale = 1f
    // Rotation in radians
    private var rotation = 0f

    private val touchPoints = PointerTracker(2)
    private var initialized = false
    val paint = Paint()

    init {
        setOnTouchListener(this)
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // The fit scale needs the laid-out size, so it is set on the first draw: a 1080x1920 view
        // and a 2160x1080 bitmap give min(0.5, 1.78) = 0.5, centred in the view.
        if (!initialized) {
            val viewportWidth = width
            val viewportHeight = height
            initialized = true
            center.x = (viewportWidth / 2).toFloat()
            center.y = (viewportHeight / 2).toFloat()
            val scaleX = viewportWidth / bitmapWidth.toFloat()
            val scaleY = viewportHeight / bitmapHeight.toFloat()
            scale = min(scaleX, scaleY)
        }
        matrix.reset()
        // The steps run in this order so rotation and scale pivot on the bitmap's middle before it
        // moves to center; postRotate takes degrees.
        matrix.postTranslate(-bitmapWidth / 2f, -bitmapHeight / 2f)
        matrix.postRotate((180.0 * rotation / PI).toFloat())
        matrix.postScale(scale, scale)
        matrix.postTranslate(center.x, center.y)
        canvas.drawBitmap(bitmap, matrix, paint)
    }

    override fun onTouch(v: View, event: MotionEvent): Boolean = try {
        touchPoints.update(event)
        // Panning follows slot 0 only, so if the remaining pointer has id 1 the movement is zero.
        if (touchPoints.countPointers() == 1) {
            val p = touchPoints.getPointer(0)
            val oldP = touchPoints.getPreviousPointer(0)
            val delta = touchPoints.pointerMovement(0)
            center.x += delta.x
            center.y += delta.y
        } else if (touchPoints.countPointers() == 2) {
            val p0 = touchPoints.getPointer( 0)
            val oldP0 = touchPoints.getPreviousPointer( 0)
            val p1 = touchPoints.getPointer(1)
            val oldP1 = touchPoints.getPreviousPointer( 1)
            // Vector from pointer 0 to pointer 1; without previous positions the old vector equals
            // the current one, so neither scale nor rotation changes.
            val currentDiff = touchPoints.difference(touchPoints.pointers[0], touchPoints.pointers[1])
            val oldDiff: Vec2 =
                if (touchPoints.previousPointers[0] == null || touchPoints.previousPointers[1] == null)
                    touchPoints.difference(touchPoints.pointers[0], touchPoints.pointers[1])
                else
                    touchPoints.difference(touchPoints.previousPointers[0], touchPoints.previousPointers[1])
            val currentDiffLength = currentDiff.length()
            val oldDiffLength = oldDiff.length()
            if (oldDiffLength != 0f)
                // The ratio of finger distances drives zoom: fingers 100 apart moving to 150
                // multiply scale by 1.5.
                scale *= currentDiffLength / oldDiffLength
            val oldRotation = rotation
            val currentDirection = if (currentDiffLength == 0f) Vec2() else Vec2(currentDiff.x / currentDiffLength, currentDiff.y / currentDiffLength)
            val oldDirection = if (oldDiffLength == 0f) Vec2() else Vec2(oldDiff.x / oldDiffLength, oldDiff.y / oldDiffLength)
            // Adds the change in angle of the finger vector, so a turn from 0 to 90 degrees adds
            // PI/2.
            rotation = oldRotation - (atan2(oldDirection.y.toDouble(), oldDirection.x.toDouble()) - atan2(currentDirection.y.toDouble(), currentDirection.x.toDouble())).toFloat()
        }
        invalidate()
        true
    } catch (e: Throwable) {
        // Any failure, including an out-of-range pointer id, is swallowed and the event is still
        // reported as handled.
        true
    }
}
