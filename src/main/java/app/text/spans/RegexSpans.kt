package app.text.spans

import android.text.Spannable
import android.text.Spanned
import app.text.spans.factory.SpanFactory

/**
 *  Extension functions for the [Spannable]
 */
object RegexSpans {

    /**
     * Set a span to all the matched characters of the [regex].
     *
     * The span is applied to all the characters between the start of
     * all the groups with the index specified in [groupsToMatch]
     * and the end of these last ones.
     *
     * @receiver The [Spannable] to apply the span to.
     * @param regex The [Regex] used for matching.
     * @param spanFactory The factory that generates the span to be applied.
     * @param groupsToMatch The indices of the groups for which applying the span.
     */
    internal fun applySpans(
        spannable: Spannable,
        regex: Regex,
        spanFactory: SpanFactory,
        vararg groupsToMatch: Int = intArrayOf(0)
    ) {
        // Each group index gets its own span from a fresh factory call, because setting a span
        // object that is already attached moves it instead of adding a copy.
        regex.findAll(spannable)
            .forEach {
                groupsToMatch.forEach { group ->
                    if ((group == 0 || group < it.groups.size) && it.groups[group] != null) {
                        val span = spanFactory.create()
                        // IntRange is inclusive but setSpan's end is exclusive, so a match at 4..6
                        // is spanned from 4 to 7.
                        val range = it.groups[group]!!.range
                        spannable.setSpan(
                            span,
                            range.first,
                            range.last + 1,
                            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                        )
                    }
                }
            }
    }
}
