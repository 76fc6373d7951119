package app.text.spans.factory

import android.graphics.Typeface
import android.text.style.StyleSpan

/**
 * Builds a new StyleSpan with the given style on each create call.
 */
class StyleSpanFactory(private val style: Int) : SpanFactory {
    override fun create(): Any = StyleSpan(style)
}
