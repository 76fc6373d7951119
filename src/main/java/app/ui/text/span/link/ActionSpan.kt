/*
 * A clickable text span that runs the given action on every tap.
 */
package app.ui.text.span.link

import android.text.style.ClickableSpan
import android.view.View

class ActionSpan(val action: () -> Unit) : ClickableSpan() {
    override fun onClick(widget: View) {
        action()
    }
}
