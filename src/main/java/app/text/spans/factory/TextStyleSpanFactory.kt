/*
 * Each create call builds an UnderlineTextSpan from textToUse and bold, which defaults to false.
 */
package app.text.spans.factory

import app.text.spans.custom.UnderlineTextSpan

class TextStyleSpanFactory(
    val textToUse: String,
    val bold: Boolean = false
) : SpanFactory {
    override fun create(): Any = UnderlineTextSpan(textToUse, bold)
}
