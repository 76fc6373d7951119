/*
 * Shows the failed-create message as an alert each time it is invoked. It is a no-argument
 * callback that gets its string through the breadcrumbs view's opsa.
 */
package org.garvedor.opsa.ui.core.components.breadcrumbs

import org.garvedor.dorronia.R
import org.garvedor.opsa.common.utils.alert
import app.attrs.getString as getStringRes

internal class CallbackForFailedToCreate(val breadcrumbsView: BreadcrumbsView): () -> Unit {
    override operator fun invoke() {
        alert(getStringRes(breadcrumbsView.opsa, R.string.failed_create))
    }
}
