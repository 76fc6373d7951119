package app.text.spans.factory

/**
 * Factory for text spans.
 */
interface SpanFactory {
    /**
     * Each call should return a new object, as one span instance marks one range.
     */
    fun create(): Any
}
