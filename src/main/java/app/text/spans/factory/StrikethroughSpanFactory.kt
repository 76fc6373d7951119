/*
 * Each create call returns a fresh StrikethroughSpan, and the factory keeps no state.
 */
package app.text.spans.factory

import android.text.style.StrikethroughSpan

class StrikethroughSpanFactory : SpanFactory {
    override fun create(): Any = StrikethroughSpan()
}
