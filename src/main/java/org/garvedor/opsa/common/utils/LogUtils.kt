package org.garvedor.opsa.common.utils

import android.widget.Toast
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.garvedor.opsa.OpsaLib

/**
 * Safe to call from any thread. Each call launches on a new main-thread scope that is never
 * cancelled.
 */
fun alert(msg: String, alertDuration: Int = Toast.LENGTH_SHORT) {
    // Toasts have to be shown on the main thread
    CoroutineScope(Dispatchers.Main).launch {
        Toast.makeText(OpsaLib.context, msg, alertDuration).show()
    }
}
