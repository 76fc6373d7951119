/*
 * Each create call returns a new HorizontalRuleSpan built from value.
 */
package app.text.spans.factory

import app.text.spans.custom.HorizontalRuleSpan

class IndexedSpanFactory(val value: Int) : SpanFactory {
    override fun create(): Any = HorizontalRuleSpan(value)
}
