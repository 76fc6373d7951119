/*
 * Base for panels placed inside an OpsaLayout: each subclass supplies its ComponentType and
 * implements refresh, isActive and onTargetMatched. checkTargets compares the panel's type with
 * the requested types and calls onTargetMatched when one matches. The enclosing OpsaLayout is
 * found lazily by walking up the parent chain, and state and builder are read through it on every
 * access, so none of these can be used before the panel is attached. All eight border colors are
 * null and the panel never takes focus.
 */
package org.garvedor.opsa.ui.core.components

import android.content.Context
import android.util.AttributeSet
import android.view.View
import org.garvedor.opsa.builder.Builder
import org.garvedor.opsa.engine.OpsaState
import org.garvedor.opsa.model.ComponentType
import org.garvedor.opsa.ui.core.OpsaLayout
import org.garvedor.opsa.ui.core.common.OpsaBoard
import org.garvedor.opsa.ui.core.components.mainlist.MainlistView

/**
 * Top level abstract class for every component. Used to expose some common properties in
 * all components.
 */

abstract class _OpsaPanel @JvmOverloads constructor(
    context: Context, attributeSet: AttributeSet?,
    defStyleAttr: Int = 0
) : OpsaBoard(context, attributeSet, defStyleAttr) {

    internal open val thisComponentType: ComponentType get() = getThisComponentType()

    /**
     * The panel's type; a panel gives either this or [thisComponentType].
     */
    open fun getThisComponentType(): ComponentType = thisComponentType

    internal abstract fun refresh()
    internal abstract fun isActive(): Boolean
    internal abstract fun onTargetMatched()

    override val leftBorderColor: Int? = null
    override val topBorderColor: Int? = null
    override val rightBorderColor: Int? = null
    override val bottomBorderColor: Int? = null

    override val leftBorderColorOut: Int? = null
    override val topBorderColorOut: Int? = null
    override val rightBorderColorOut: Int? = null
    override val bottomBorderColorOut: Int? = null

    /**
     * Cached after the first access; the cast to View fails if the chain ends before an OpsaLayout
     * is reached.
     */
    internal val opsa: OpsaLayout by lazy {
        var p = parent as View
        while (p !is OpsaLayout) {
            p = p.parent as View
        }
        p as OpsaLayout
    }

    internal val mainlist: MainlistView by lazy {
        opsa.binding.mainlist
    }

    internal val state: OpsaState
        get() = opsa.state

    internal val builder: Builder
        get() = state.builder

    /**
     * Open so subclasses can add work after a match. For example, a panel of type actionbar given
     * (actionbar, mainlist) calls onTargetMatched and returns true; given only (mainlist) it
     * returns false and calls nothing.
     */
    open fun checkTargets(vararg targetTypes: ComponentType): Boolean {
        val matched = targetTypes.contains(thisComponentType)
        if (matched) {
            onTargetMatched()
        }

        return matched
    }


    /**
     * Focus is disabled in both normal and touch mode.
     */
    init {
        isFocusable = false
        isFocusableInTouchMode = false
    }
}
