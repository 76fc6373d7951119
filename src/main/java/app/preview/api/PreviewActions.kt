/*
 * Holds the actions offered for a preview: a subclass supplies the list, and each PreviewAction
 * gives its title, icon, state flags and an optional binding of its button view.
 */
package app.preview.api

import android.view.View
import android.widget.ImageView
import org.garvedor.opsa.ui.core.OpsaLayout

abstract class PreviewActions {
    /**
     * Each default calls the other, so a subclass must override at least one of the two.
     */
    open fun getActions(): List<PreviewAction> = getItems()

    /**
     * The actions; a provider gives either this or [getActions].
     */
    open fun getItems(): List<PreviewAction> = getActions()

    /**
     * An action of a row's context menu.
     */
    interface Action : PreviewAction

    interface PreviewAction {
        companion object {
            var instanceCount = 0

            private val ids = java.util.WeakHashMap<PreviewAction, Int>()
        }

        /**
         * Numbered on first read from the shared counter, so the first action read gets 1 and the
         * next 2; the map holds its keys weakly.
         */
        val id: Int get() = ids.getOrPut(this) { ++instanceCount }

        val instanceId get() = id

        abstract fun getTitle(opsa: OpsaLayout): CharSequence
        abstract fun bindIcon(iconView: ImageView, opsa: OpsaLayout)

        open fun isAvailable(opsa: OpsaLayout): Boolean = true
        open fun isVisible(opsa: OpsaLayout): Boolean = true
        
        open fun isEnabled(opsa: OpsaLayout): Boolean = true

        open fun bindView(buttonView: View, iconView: ImageView, opsa: OpsaLayout) {}
    }
}

val PreviewActions.actions get() = getActions()

fun PreviewActions.actions() = getActions()
