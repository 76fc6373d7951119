/*
 * A clickable span that, on each tap, sends an ACTION_SENDTO intent with a mailto URI for the
 * stored address through the given activity.
 */
package app.ui.text.span.link

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.text.style.ClickableSpan
import android.view.View

class EmailSpan(
    val activity: Activity,
    val email: String
) : ClickableSpan() {
    override fun onClick(widget: View) {
        val sendIntent = Intent(Intent.ACTION_SENDTO).apply {
            data = Uri.parse("mailto:$email")
        }
        // The intent is started only when some app resolves it, so a device with no mail app
        // ignores the tap instead of throwing ActivityNotFoundException.
        if (sendIntent.resolveActivity(activity.packageManager) != null) {
            activity.startActivity(sendIntent)
        }
    }
}
