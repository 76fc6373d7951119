/*
 * Alerts that a name holds invalid characters, passing the forbidden set as the message's format
 * argument, then clicks the input's cancel button.
 */
package org.garvedor.opsa.ui.core.components.breadcrumbs

import org.garvedor.dorronia.R
import org.garvedor.opsa.common.utils.alert
import app.attrs.getString as getStringRes

internal class CallbackForInvalidChar(val breadcrumbsView: BreadcrumbsView): () -> Boolean {
    override operator fun invoke(): Boolean {
        alert(getStringRes(breadcrumbsView.opsa, R.string.name_invalid_chars, "*/\\\":?|<>"))
        // Returns callOnClick's result, which is true only when a click listener is set on the
        // cancel button.
        return breadcrumbsView.binding.inputCancel.callOnClick()
    }
}
