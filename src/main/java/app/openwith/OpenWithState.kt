package app.openwith

import android.annotation.SuppressLint
import android.widget.TextView
import app.bindings.SettingsScrollBinding
import java.util.Timer

/**
 * These static fields hold views and a binding, which lint reports as a leak.
 */
@SuppressLint("StaticFieldLeak")
object OpenWithState {
    /**
     * Volatile so a write made on one thread, such as the Timer's, is seen by others.
     */
    @Volatile
    var updating = false
    var timer: Timer? = null
    var titleView: TextView? = null
    var titleText: String? = null
    var subtitleView: TextView? = null
    var subtitleText: String? = null
    var binding: SettingsScrollBinding? = null
}
