package app.util

import android.widget.Toast

/** Holds the currently displayed toast. */
object ToastHolder {
    /**
     * Only one toast reference is kept; assigning a new one drops the old reference.
     */
    var toast: Toast? = null
}
