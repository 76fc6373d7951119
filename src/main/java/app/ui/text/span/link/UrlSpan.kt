/*
 * A clickable span that, on each tap, opens the stored link with an ACTION_VIEW intent through the
 * given activity.
 */
package app.ui.text.span.link

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.text.style.ClickableSpan
import android.view.View

class UrlSpan(
    val activity: Activity,
    val link: String
) : ClickableSpan() {
    override fun onClick(widget: View) {
        val browserIntent = Intent(Intent.ACTION_VIEW, Uri.parse(link))
        // The intent is started only when some app resolves it, so a link no app can handle is
        // ignored instead of throwing ActivityNotFoundException.
        if (browserIntent.resolveActivity(activity.packageManager) != null) {
            activity.startActivity(browserIntent)
        }
    }
}
