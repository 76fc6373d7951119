/*
 * Returns the dialog's dlgProgressText view when invoked, throwing NullPointerException if it is
 * absent.
 */
package org.garvedor.opsa.ui.core.components.mainlist.context

import android.widget.TextView
import androidx.appcompat.app.AlertDialog as i_2
import org.garvedor.dorronia.R

class DeleteProgressText(private val dialog: i_2): () -> TextView {

    override fun invoke(): TextView = dialog.findViewById<TextView>(R.id.dlgProgressText)!!
}
