package app.preview.api

import android.view.View
import android.widget.ImageView
import org.garvedor.opsa.ui.core.OpsaLayout

abstract class PreviewActions {
    abstract fun getActions(): List<PreviewAction>

    abstract class PreviewAction {
        companion object {
            /**
             * Shared by every subclass and never reset, so ids keep rising while the process
             * lives.
             */
            var instanceCount = 0
        }

        // The first action created gets 1, the next 2, and so on.
        val id: Int = ++instanceCount

        abstract fun getTitle(opsa: OpsaLayout): CharSequence
        abstract fun bindIcon(iconView: ImageView, opsa: OpsaLayout)

        // These checks default to true; override them only to restrict an action.
        open fun isAvailable(opsa: OpsaLayout): Boolean = true
        open fun isVisible(opsa: OpsaLayout): Boolean = true
        
        open fun isEnabled(opsa: OpsaLayout): Boolean = true

        open fun bindView(buttonView: View, iconView: ImageView, opsa: OpsaLayout) {}
    }
}
