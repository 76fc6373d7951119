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
    lateinit var binding: SettingsScrollBinding

    /**
     * The checksum views of the information dialog and the checksums shown in them ("null" when
     * one could not be computed).
     */
    lateinit var md5View: TextView
    lateinit var sha1View: TextView
    var md5: String? = null
    var sha1: String? = null
}
