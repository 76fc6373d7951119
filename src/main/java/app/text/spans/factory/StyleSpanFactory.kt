package app.text.spans.factory

import android.graphics.Typeface
import android.text.style.StyleSpan

/**
 * Builds a new bold StyleSpan on each create call.
 */
class StyleSpanFactory(style: Int) : SpanFactory {
    override fun create(): Any = StyleSpan(Typeface.BOLD)
}
