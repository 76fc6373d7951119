/*
 * Dialog button handler that stores the requested path and the result callback on the layout, then
 * calls openSafTree; which button was pressed is ignored.
 */
package app.dialog.submit

import android.content.DialogInterface
import kotlin.jvm.internal.Ref
import org.garvedor.opsa.ui.core.OpsaLayout

class SafPermissionClickListener(
    private val layout: OpsaLayout,
    private val neededPath: Ref.ObjectRef<String>,
    private val callback: (Boolean) -> Unit
) : DialogInterface.OnClickListener {

    /**
     * Wraps the plain path in a new reference.
     */
    constructor(navLayout: OpsaLayout, storagePath: String, callback: (Boolean) -> Unit) :
            this(navLayout, Ref.ObjectRef<String>().apply { element = storagePath }, callback)

    override fun onClick(dialog: DialogInterface, which: Int) {
        layout.safPath = neededPath.element
        layout.safCallback = callback
        layout.openSafTree()
    }
}
