package app.helpers.text

import android.text.method.ReplacementTransformationMethod

/**
 * Replaces hyphens, spaces and slashes with their non-breaking counterparts.
 */
internal object NonBreakingTransformation : ReplacementTransformationMethod() {
    private val HYPHENS = charArrayOf('-', '\u2011') // ascii hyphen-minus, non-breaking
    private val SPACES = charArrayOf(' ', '\u00A0') // ascii space, non-breaking
    private val SLASHES = charArrayOf('/', '\u2215') // ascii solidus, division slash
    /**
     * FROM_CHARS[i] is shown as TO_CHARS[i], so both arrays must keep the same length and order.
     * Only the displayed text changes.
     */
    private val FROM_CHARS = charArrayOf(HYPHENS[0], SPACES[0], SLASHES[0])
    private val TO_CHARS = charArrayOf(HYPHENS[1], SPACES[1], SLASHES[1])

    override fun getOriginal(): CharArray {
        return FROM_CHARS
    }

    override fun getReplacement(): CharArray {
        return TO_CHARS
    }
}
