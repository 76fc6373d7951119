/*
 * Handles the positive button of a charset dialog: it dismisses the dialog, then submits the
 * entries with whatever charset the shared reference holds at click time.
 */
package app.dialog.submit

import android.view.View
import androidx.appcompat.app.AlertDialog as i_2
import kotlin.jvm.internal.Ref
import org.garvedor.opsa.model.Entry
import org.garvedor.opsa.ui.core.OpsaLayout
import java.nio.charset.Charset

class CharsetConfirmListener(
    private val dialog: i_2,
    private val layout: OpsaLayout,
    private val entries: List<Entry>,
    private val curCharset: Ref.ObjectRef<Charset>
) : View.OnClickListener {
    override fun onClick(view: View) {
        dialog.dismiss()
        layout.checkLinebreakAndSubmit(entries,curCharset.element)
    }
}
