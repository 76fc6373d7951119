/*
 * Each create call builds a new IconTextSpan from the stored text, activity and flags.
 */
package app.text.spans.factory

import android.app.Activity
import app.text.spans.custom.IconTextSpan

class ActivityTextSpanFactory(
    val text: String,
    val activity: Activity,
    val flags: Int
) : SpanFactory {
    override fun create(): Any = IconTextSpan(text, activity, flags)
}
