/*
 * Vertical variant of OpsaScrollbar; @JvmOverloads generates the one-, two- and three-argument
 * constructors used by Java callers and XML inflation.
 */
package org.garvedor.opsa.ui.core.common

import android.content.Context
import android.util.AttributeSet

class OpsaScrollbarVert @JvmOverloads constructor(
    context: Context,
    attributeSet: AttributeSet? = null,
    defStyleAttr: Int = 0
) : OpsaScrollbar(
    context, attributeSet, defStyleAttr
) {
    override val isHorizontal = false
}
