/*
 * Horizontal variant of OpsaScrollbar, constructed with a default style attribute of zero.
 */
package org.garvedor.opsa.ui.core.common

import android.content.Context
import android.util.AttributeSet

class OpsaScrollbarHorz(
    context: Context, attrs: AttributeSet?
) : OpsaScrollbar(context, attrs, 0) {
    override val isHorizontal = true

}
