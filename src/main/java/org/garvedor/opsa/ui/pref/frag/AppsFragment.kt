/*
 * Builds a scrollable list of app IDs, each taken from an entry name in one of two "apps"
 * directories, and lets the user open the scope for one app. onCreateView inflates and themes the
 * list layout, sets the header title, and merges the two directory listings into one ordered set
 * of unique IDs. That set is handed to AppsAdapter, which binds each ID to a PrefGeneralItemView
 * with the app's icon, or a bundled fallback, and an AppScopeClickListener for that ID.
 */
package org.garvedor.opsa.ui.pref.frag

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import org.garvedor.opsa.applyTheme
import app.bindings.GroupListBinding
import app.ui.pref.click.AppScopeClickListener
import app.ui.pref.click.DirectoryFilter
import app.ui.pref.click.XmlFileFilter
import org.garvedor.dorronia.R
import org.garvedor.opsa.pref._Preferences
import org.garvedor.opsa.ui.pref.components.PrefGeneralItemView
import java.io.File

class AppsFragment : _BaseFratment() {
    override fun onCreateView(inflater: LayoutInflater, group: ViewGroup?, bundle: Bundle?): View {
        val binding = GroupListBinding.inflate(inflater, group, false)
        val root = binding.root
        root.applyTheme(prefActivity.prefTheme)

        // Set title.
        val title = getLocalizedString(R.string.pref_title_header_apps)
        binding.groupView.binding.titleView.text = title
        binding.groupView.title = title

        // Collect app IDs from the local and the shared "apps" directories.

        val nonSharedAppIds = File(_Preferences.baseDir, "apps")
            .listFiles(XmlFileFilter.instance)?.map { if (it.isDirectory) it.name else it.nameWithoutExtension }
        // File.listFiles returns null when the directory is missing or cannot be read, so either
        // list may be null here.
        val sharedAppIds = File(_Preferences.sharedDir, "apps")
            .listFiles(DirectoryFilter.instance)?.map { if (it.isDirectory) it.name else it.nameWithoutExtension }
        // The linked set drops duplicates and keeps insertion order, local IDs first. For example,
        // local [a, b] and shared [b, c] give [a, b, c], where b keeps its local position.
        val appIds = linkedSetOf<String>().also {
            nonSharedAppIds?.let { nonSharedAppIds ->
                it.addAll(nonSharedAppIds)
            }

            sharedAppIds?.let { sharedAppIds ->
                it.addAll(sharedAppIds)
            }
        }

        // Update the list.
        binding.groupListView.apply {
            layoutManager = LinearLayoutManager(context)
            adapter = AppsAdapter(appIds)
        }
        return root
    }

    inner class AppsAdapter(val appIds: Set<String>) : RecyclerView.Adapter<AppsAdapter.AppViewHolder>() {
        override fun getItemCount() = appIds.size

        override fun onBindViewHolder(holder: AppViewHolder, position: Int) {
            // Positions map to the set's insertion order. elementAt walks the set's iterator, so
            // position n yields the n-th collected ID.
            val appId = appIds.elementAt(position)
            val itemView = holder.itemView as PrefGeneralItemView

            // getApplicationIcon throws when no installed package has this ID. The catch turns
            // that into null, and the elvis operator then falls back to the bundled apps icon.
            val icon = try {
                itemView.context.packageManager.getApplicationIcon(appId)
            } catch (e: Exception) {
                e.printStackTrace()
                null
            } ?: itemView.context.resources.getDrawable(R.drawable.ic_opsa_pref_apps)
            itemView.updateView(icon = icon, title = appId)

            // The listener is set on every bind because holders are recycled. This replaces the
            // previous ID's listener.
            itemView.setOnClickListener(AppScopeClickListener(this@AppsFragment, appId))
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
            AppViewHolder(PrefGeneralItemView(context!!))

        inner class AppViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
    }

    companion object {
        const val defaultValue = 0
    }
}
