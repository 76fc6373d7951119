/*
 * Binds a live Realm list of profiles to RecyclerView rows, and the list updates itself when the
 * collection changes. Each row shows the profile name and a summary built from its transport type
 * and URL. It also shows a default-profile marker and up to four sync jobs, read from WorkManager
 * during binding and ordered by WorkInfoComparator. The stored default-profile preference is read
 * on each bind and written when absent. Row and icon clicks go to listener objects that are handed
 * this adapter.
 */
package app.task.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.work.WorkInfo
import androidx.work.WorkManager
import app.board.profile.Profile
import com.pixplicity.easyprefs.library.Prefs
import io.realm.RealmRecyclerViewAdapter
import io.realm.OrderedRealmCollection
import java.text.SimpleDateFormat
import java.util.Date
import org.garvedor.dorronia.App
import org.garvedor.dorronia.R
import org.garvedor.dorronia.synclib.setting.base.Transport

/**
 * Adapter for the list of profiles
 */
class ProfileAdapter(
        realmCollection: OrderedRealmCollection<Profile>,
        @JvmField
        val itemClickListener: ItemClickListener<Profile>
) : RealmRecyclerViewAdapter<Profile, ProfileAdapter.ProfileViewHolder>(realmCollection, true) {

    interface ItemClickListener<T> {
        fun onItemClick(item: T)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ProfileViewHolder {
        // Inflated with no root, so the RecyclerView supplies the row's layout params.
        val v = LayoutInflater.from(parent.context).inflate(R.layout.view_profile, null)
        return ProfileViewHolder(v)
    }

    override fun onBindViewHolder(holder: ProfileViewHolder, position: Int) {
        val listenView = holder.itemView
        // set data
        val item = getItem(position)!!
        listenView.findViewById<TextView>(R.id.title).text = item.name
        val prefs = item.transportPrefs!!
        var summary: String = prefs.transportType
        // Local-file and "AndroidShare" transports omit the URL; every other type shows "type |
        // url".
        if (summary != Transport.LocalFile.name && summary != "AndroidShare") {
            summary += " | " + prefs.url
        }
        // the first bound profile becomes the default when none is stored
        var defaultProfileId: String? = Prefs.getString("preference_default_profile", null)
        val id: String = item.id!!
        if (defaultProfileId == null) {
            Prefs.putString("preference_default_profile", id)
            defaultProfileId = id
        }
        // With no stored default, the first row bound writes its id and therefore shows the
        // marker.
        val isDefaultProfile = id == defaultProfileId
        val defaultProfileIcon: View = listenView.findViewById<ImageView>(R.id.icon)
        defaultProfileIcon.visibility = if (isDefaultProfile) View.VISIBLE else View.INVISIBLE
        if (isDefaultProfile) {
            summary += " | " + App.getResourceString(R.string.profile_default)
        }

        // append sync summary
        val workManager = WorkManager.getInstance(App.getContext())
        // Jobs are tagged "auto_sync" plus the profile id. get() blocks until WorkManager answers.
        // Cancelled jobs and jobs without a "next_sync:" tag are dropped, so the !! below cannot
        // fail.
        val works = workManager.getWorkInfosByTag("auto_sync$id")
                .get()
                .filter { work ->
                    work.state != WorkInfo.State.CANCELLED && work.tags.any { tag -> tag.startsWith("next_sync:") }
                }
                .sortedWith(WorkInfoComparator())
        if (works.isNotEmpty()) {
            summary += "\n"
            // at most four scheduled syncs
            for (index in 0..3) {
                // Stops early when fewer than four jobs exist; with two jobs, indexes 0 and 1 are
                // shown.
                if (works.size <= index) {
                    break
                }
                val work = works[index]
                val nextSyncTag = work.tags.firstOrNull { it.startsWith("next_sync:") }!!
                // substring(10) drops the ten-character "next_sync:" prefix, leaving milliseconds
                // for Date.
                val nextSync = SYNC_DATE_FORMAT.format(Date(nextSyncTag.substring(10).toLong()))
                // Enqueued jobs show only their time. Other states add a status, where a failed
                // job uses its "error" output value.
                val syncSummary = if (work.state == WorkInfo.State.ENQUEUED) {
                    App.getContext().getString(R.string.sync_summary_1, nextSync)
                } else {
                    val status = when (work.state) {
                        WorkInfo.State.SUCCEEDED -> App.getResourceString(R.string.success)
                        WorkInfo.State.FAILED -> work.outputData.getString("error")
                        else -> work.state.name
                    }
                    App.getContext().getString(R.string.sync_summary_2, nextSync, status)
                }
                summary += syncSummary
            }
        } else {
            // With no matching jobs, the summary states that no sync is scheduled.
            summary += "\n" + App.getContext().getString(R.string.sync_summary_1, App.getResourceString(R.string.sync_not_scheduled))
        }
        val nextSyncDates = works.map { work ->
            val nextSyncTag = work.tags.firstOrNull { it.startsWith("next_sync:") }!!
            SYNC_DATE_FORMAT.format(Date(nextSyncTag.substring(10).toLong()))
        }
        nextSyncDates.hashCode()
        listenView.findViewById<TextView>(R.id.summary).text = summary

        // listeners
        listenView.findViewById<LinearLayout>(R.id.mainLayout)
            .setOnClickListener(ProfileSelectClickListener(this, item))
        listenView.findViewById<LinearLayout>(R.id.icon_frame)
            .setOnClickListener(DefaultProfileClickListener(id, this))

        // Auto sync counts as on for a community profile with a sync file path, or for any profile
        // with a positive syncTime.
        val isAutoSync: Boolean = (item.isCommunityProfile && item.syncByFilePath.isNotEmpty()) || item.syncTime > 0
        val autoSyncIcon: ImageView = listenView.findViewById(R.id.autoSyncIcon)
        autoSyncIcon.visibility = if (isAutoSync) View.VISIBLE else View.GONE
    }

    class ProfileViewHolder(v: View) : RecyclerView.ViewHolder(v)

    companion object {
        /**
         * Day, full month name and 24-hour time with seconds, in the default locale and time zone.
         */
        private val SYNC_DATE_FORMAT = SimpleDateFormat("d MMMM, HH:mm:ss")
    }

}
