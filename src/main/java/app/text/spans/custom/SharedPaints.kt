package app.text.spans.custom

import android.graphics.Paint
import android.graphics.Rect

/**
 * Utility object that lets us avoid allocations
 * when drawing with the custom spans in this package.
 *
 * This is feasible since all these spans reset their paints and rects before using them to
 * draw anything.
 */
internal object SharedPaints {
    /**
     * The [Rect] shared by all the spans that need to store bounds while drawing.
     */
    internal val rect = Rect()

    /**
     * The [Paint] shared by all the spans interested in drawing things that can
     * accept a [Paint] object.
     */
    internal val paint = Paint(Paint.ANTI_ALIAS_FLAG)
}
