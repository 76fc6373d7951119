package org.garvedor.opsa.ui.core

import android.content.Context
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.appcompat.widget.LinearLayoutCompat
import org.garvedor.opsa.ui.core.components.actionbar.ActionBarView
import org.garvedor.opsa.ui.core.components.breadcrumbs.BreadcrumbsView
import org.garvedor.opsa.ui.core.components.charset.CharsetView
import org.garvedor.opsa.ui.core.components.favloc.LocationsView
import org.garvedor.opsa.ui.core.components.linebreak.LinebreakView
import org.garvedor.opsa.ui.core.components.mainlist.MainlistView
import org.garvedor.opsa.ui.core.components.mountpointstatus.MountPointStatusView
import org.garvedor.opsa.ui.core.components.nameinput.NameinputView
import org.garvedor.opsa.ui.core.components.preview.PreviewView
import org.garvedor.opsa.ui.core.components.readonly.ReadOnlyView
import org.garvedor.opsa.ui.core.components.toolbar.ToolbarView

/**
 * The panels of an [OpsaLayout], one per ComponentType (the name selector and the filter selector
 * live inside [nameinput]). Top to bottom: action bar, toolbar, mount point status, favourite
 * locations beside the breadcrumbs, the list with the preview below it, name input, read-only
 * option, charset and line break.
 */
class OpsaLayoutBinding private constructor(
    val root: LinearLayoutCompat,
    val actionbar: ActionBarView,
    val toolbar: ToolbarView,
    val mountpointstatus: MountPointStatusView,
    @JvmField
    val favloc: LocationsView,
    internal val breadcrumbs: BreadcrumbsView,
    val mainlist: MainlistView,
    val preview: PreviewView,
    val nameinput: NameinputView,
    val readonly: ReadOnlyView,
    val charset: CharsetView,
    val linebreak: LinebreakView,
) {
    val mainList get() = mainlist

    companion object {
        private const val MATCH = ViewGroup.LayoutParams.MATCH_PARENT
        private const val WRAP = ViewGroup.LayoutParams.WRAP_CONTENT

        /**
         * Builds the panels into [root], which must be a vertical layout.
         */
        fun inflate(context: Context, root: LinearLayoutCompat): OpsaLayoutBinding {
            val actionbar = ActionBarView(context, null)
            val toolbar = ToolbarView(context, null)
            val mountpointstatus = MountPointStatusView(context, null)
            val favloc = LocationsView(context, null)
            val breadcrumbs = BreadcrumbsView(context, null)
            val mainlist = MainlistView(context, null)
            val preview = PreviewView(context, null)
            val nameinput = NameinputView(context, null)
            val readonly = ReadOnlyView(context, null)
            val charset = CharsetView(context, null)
            val linebreak = LinebreakView(context, null)

            root.addView(actionbar, LinearLayoutCompat.LayoutParams(MATCH, WRAP))
            root.addView(toolbar, LinearLayoutCompat.LayoutParams(MATCH, WRAP))
            root.addView(mountpointstatus, LinearLayoutCompat.LayoutParams(MATCH, WRAP))
            // The favourite button sits at the start of the breadcrumbs row.
            val pathRow = LinearLayoutCompat(context).apply {
                orientation = LinearLayout.HORIZONTAL
                addView(favloc, LinearLayoutCompat.LayoutParams(WRAP, WRAP))
                addView(breadcrumbs, LinearLayoutCompat.LayoutParams(0, WRAP, 1f))
            }
            root.addView(pathRow, LinearLayoutCompat.LayoutParams(MATCH, WRAP))
            // The list and the preview share the remaining height.
            root.addView(mainlist, LinearLayoutCompat.LayoutParams(MATCH, 0, 1f))
            root.addView(preview, LinearLayoutCompat.LayoutParams(MATCH, 0, 1f))
            root.addView(nameinput, LinearLayoutCompat.LayoutParams(MATCH, WRAP))
            root.addView(readonly, LinearLayoutCompat.LayoutParams(MATCH, WRAP))
            root.addView(charset, LinearLayoutCompat.LayoutParams(MATCH, WRAP))
            root.addView(linebreak, LinearLayoutCompat.LayoutParams(MATCH, WRAP))

            return OpsaLayoutBinding(
                root, actionbar, toolbar, mountpointstatus, favloc, breadcrumbs,
                mainlist, preview, nameinput, readonly, charset, linebreak
            )
        }
    }
}
