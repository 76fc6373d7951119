/*
 * Wires a charset dialog's buttons once it is shown. The positive button confirms the current
 * charset, and the neutral button gets CharsetSubmitClick with the non-null charsets. The buttons
 * are fetched in onShow because AlertDialog creates them only when shown.
 */
package app.dialog.submit

import android.content.DialogInterface
import androidx.appcompat.app.AlertDialog
import kotlin.jvm.internal.Ref
import org.garvedor.opsa.model.Entry
import org.garvedor.opsa.ui.core.OpsaLayout
import java.nio.charset.Charset

class CharsetDialogSetupListener(
    private val dialog: AlertDialog,
    private val layout: OpsaLayout,
    private val entries: List<Entry>,
    private val curCharset: Ref.ObjectRef<Charset>,
    private val charsets: ArrayList<Charset>
) : DialogInterface.OnShowListener {

    /**
     * Wraps the nullable charset in a new reference and drops null entries from the list; the
     * reference itself may still hold null.
     */
    constructor(dialog: AlertDialog, layout: OpsaLayout, entries: List<Entry>, charset: Charset?, charsets: List<Charset?>) :
            this(dialog, layout, entries, Ref.ObjectRef<Charset>().apply { element = charset }, ArrayList(charsets.filterNotNull()))
    override fun onShow(dialogInterface: DialogInterface) {
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener( CharsetConfirmListener(dialog,layout,entries,curCharset))
        dialog.getButton(DialogInterface.BUTTON_NEUTRAL)
            .setOnClickListener( CharsetSubmitClick(dialog,layout,entries,charsets))
    }
}
