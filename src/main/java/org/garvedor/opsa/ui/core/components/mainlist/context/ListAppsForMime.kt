/*
 * Handles a chosen MIME category by querying the installed apps that can open the entry's file as
 * that type. It reveals the category, app list and default checkbox views and fills the list with
 * an adapter. Picking an app dismisses the dialog, may store the choice for the entry's extension,
 * then opens the file with that app.
 */
package org.garvedor.opsa.ui.core.components.mainlist.context

import android.content.Context
import androidx.recyclerview.widget.LinearLayoutManager
import app.attrs.*
import app.bindings.OpenWithBinding
import app.pref.MruPrefs
import app.sorting.MimeResolution
import app.openwith.OpenWithDialog
import androidx.appcompat.app.AlertDialog as i_2
import org.garvedor.opsa.model.Entry
import org.garvedor.opsa.model.KnownMimeType
import org.garvedor.opsa.ui.core.OpsaLayout

class ListAppsForMime(
    private val context: Context,
    private val entry: Entry,
    private val binding: OpenWithBinding,
    private val opsa: OpsaLayout,
    private val defaultAppInfo: MimeResolution?,
    private val dialog: i_2
) : (String) -> Unit {

    override fun invoke(mimeType: String) {
        //On category click, show Applications available in that category to open file
        val pm = context.packageManager
        //Filter by mimetype
        val filteredApps = KnownMimeType.queryApps(pm, entry.file, mimeType)

        binding.openwithCategoryLayout.show()
        binding.openwithApps.show()
        binding.openWithAsDefault.show()

        // The layout manager and adapter are replaced on every call, so choosing another category
        // rebuilds the list.
        binding.openwithApps.layoutManager = LinearLayoutManager(context)
        binding.openwithApps.adapter =
            OpenWithDialog.AppListAdapter(
                opsa,
                filteredApps,
                defaultAppInfo
            ) { ri ->
                dialog.dismiss()
                //Check if set as default is enabled
                if (binding.openWithAsDefault.isChecked) {
                    // The key is the lowercased extension, so "PDF" and "pdf" share one entry. The
                    // value joins mime type, package and activity name with "|", as in
                    // "text/plain|pkg|pkg.Viewer".
                    MruPrefs.defaultAppsMap.put(
                        entry.extension.lowercase(),
                        "${mimeType}|${ri.activityInfo.packageName}|${ri.activityInfo.name}"
                    )
                }

                //Open the file with the chosen app
                context.openWithApp(
                    entry.file,
                    mimeType,
                    ri
                )
            }
    }
}
