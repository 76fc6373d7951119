package app.ui.text.span.link

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.text.style.ClickableSpan
import android.view.View

class PhoneSpan(
    val activity: Activity,
    val phoneNumber: String
) : ClickableSpan() {
    override fun onClick(widget: View) {
        // ACTION_DIAL opens the dialer with the number filled in; it never places the call.
        val dialIntent = Intent(Intent.ACTION_DIAL, Uri.parse("tel:$phoneNumber"))
        try {
            activity.startActivity(dialIntent)
        } catch (e: ActivityNotFoundException) {
            // No app on this device can handle the dial intent; ignore the tap.
        }
    }
}
