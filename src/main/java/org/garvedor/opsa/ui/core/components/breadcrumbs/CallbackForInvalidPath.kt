/*
 * Alerts that the path is invalid, then clicks the input's cancel button. It returns true only if
 * that button has a click listener.
 */
package org.garvedor.opsa.ui.core.components.breadcrumbs

import org.garvedor.dorronia.R
import org.garvedor.opsa.common.utils.alert
import app.attrs.getString as getStringRes

internal class CallbackForInvalidPath(val breadcrumbsView: BreadcrumbsView): () -> Boolean {

    override operator fun invoke(): Boolean {
        alert(getStringRes(breadcrumbsView.opsa, R.string.invalid_path))
        return breadcrumbsView.binding.inputCancel.callOnClick()
    }
}
