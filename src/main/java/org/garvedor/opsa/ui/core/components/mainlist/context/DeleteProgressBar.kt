/*
 * Looks up the dialog's dlgProgress bar when invoked, throwing NullPointerException if the dialog
 * has no such view.
 */
package org.garvedor.opsa.ui.core.components.mainlist.context

import android.widget.ProgressBar
import androidx.appcompat.app.AlertDialog as i_2
import org.garvedor.dorronia.R

class DeleteProgressBar(val dialog:i_2): () -> ProgressBar {
    override fun invoke(): ProgressBar {
        return dialog.findViewById<ProgressBar>(R.id.dlgProgress)!!
    }
}
