/*
 * Shows the sync settings of the default profile: its name, the auto-sync interval, and buttons to
 * cancel, sync now, open preferences and one more action. The profile id is read from preferences
 * when the fragment is constructed. Each read of profile queries Realm afresh, so the two update
 * methods always show the stored values, and listeners that get the fragment can call them to
 * refresh. Both update methods use the DPreference fields, so they work only after onCreateDialog
 * has assigned them.
 */
package org.garvedor.dorronia.dialog.sync

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import com.pixplicity.easyprefs.library.Prefs.getString as getPreference
import app.ui.dialog.OpenPreferencesListener
import app.ui.dialog.RenameProfileClickListener
import app.ui.dialog.SyncIntervalClickListener
import app.ui.dialog.SyncNowClickListener
import app.ui.dialog.SyncProfileClickListener
import app.ui.dialog.SyncSettingsCancelListener
import app.board.profile.Profile
import app.board.sync.RealmProvider
import org.garvedor.dorronia.App
import org.garvedor.dorronia.R
import org.garvedor.dorronia.view.DPreference

class SyncSettingsDialogFragment : DialogFragment() {
    @JvmField
    internal var profileId: String = getPreference("preference_default_profile", null)!!
    lateinit var profileView: DPreference
    lateinit var autoSyncView: DPreference

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val mainView = LayoutInflater
            .from(requireActivity())
            .inflate(R.layout.dialog_profile_settings, null)

        profileView = mainView.findViewById<View>(R.id.profile) as DPreference
        profileView.setOnClickListener(SyncProfileClickListener(this))
        // This runs only after profileView is set, since updateProfileView writes into it.
        updateProfileView()
        autoSyncView = mainView.findViewById<View>(R.id.auto_sync) as DPreference
        updateAutoSyncView()
        autoSyncView.setOnClickListener(SyncIntervalClickListener(this))
        mainView.findViewById<Button>(R.id.cancel).setOnClickListener(SyncSettingsCancelListener(this))
        mainView.findViewById<Button>(R.id.start_sync).setOnClickListener(SyncNowClickListener(this))
        mainView.findViewById<Button>(R.id.settings).setOnClickListener(OpenPreferencesListener(this))
        mainView.findViewById<Button>(R.id.generate_qr_code).setOnClickListener(RenameProfileClickListener(this))

        return AlertDialog.Builder(requireActivity())
            .setView(mainView)
            .create()
    }

    /**
     * There is no caching: every access runs a Realm query by id. If no profile has that id, the
     * !! throws.
     */
    val profile: Profile
        get() {
            var profile: Profile?
            val id = profileId
            val realm = RealmProvider.getRealm()
            profile = realm.where(Profile::class.java).equalTo(Profile::id.name, id).findFirst()
            return profile!!
        }

    fun updateProfileView() {
        val profile = profile
        val title = App.getResourceString(R.string.pref_profile)
        profileView.setTitle(title)
        // A profile with a null name throws here.
        profileView.setSummary(profile.name!!)
    }

    fun updateAutoSyncView() {
        val profile = profile
        val minutes = profile.syncTime
        var summary: String
        // Zero or negative minutes means auto-sync is off. A value such as 15 is formatted into
        // every_x_min as its argument.
        if (minutes <= 0) {
            summary = App.getResourceString(R.string.auto_sync_disabled)
        } else {
            // This uses the fragment's resources because the string takes a format argument, so
            // the fragment must be attached.
            summary = resources.getString(R.string.every_x_min, minutes)
        }
        val title = App.getResourceString(R.string.auto_sync)
        autoSyncView.setTitle(title)
        autoSyncView.setSummary(summary)
    }

    companion object {
        const val REQUEST_NONE = 0
    }
}
