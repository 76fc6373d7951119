package org.garvedor.dorronia.settings.global

import android.content.Context
import android.content.Intent
import android.media.RingtoneManager
import android.net.Uri
import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.preference.Preference
import app.model3.Board2
import app.model3.CardSettings
import com.pixplicity.easyprefs.library.Prefs
import org.garvedor.dorronia.R
import org.garvedor.dorronia.settings.preferences.RingtonePreference

/**
 * Global due alert settings: the modes for cards with and without a time, the sound and its
 * repeats. Boards and lists set to auto inherit these.
 */
class DueDatePreferencesFragment : BasePreferencesFragment() {
    override fun onCreatePreferences(savedInstanceState: Bundle?, rootKey: String?) {
        addPreferencesFromResource(R.xml.due_date_preferences)
        updateRingtoneSummary()
    }

    fun updateRingtoneSummary() {
        val ringtone = Prefs.getString(KEY_RINGTONE, "")
        findPreference<Preference>(KEY_RINGTONE)!!.summary =
            if (ringtone.isEmpty()) getString(R.string.zero_system_default)
            else getDisplayTitle(requireContext(), ringtone)
    }

    override fun onDisplayPreferenceDialog(preference: Preference) {
        if (preference is RingtonePreference) {
            showRingtonePicker(this)
        } else {
            super.onDisplayPreferenceDialog(preference)
        }
    }

    @Suppress("DEPRECATION")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (requestCode == REQUEST_RINGTONE && data != null) {
            data.getParcelableExtra<Uri?>(RingtoneManager.EXTRA_RINGTONE_PICKED_URI)?.let { newRingtone ->
                Prefs.putString(KEY_RINGTONE, newRingtone.toString())
                updateRingtoneSummary()
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data)
        }
    }

    override fun onResume() {
        super.onResume()
        requireActivity().setTitle(R.string.pref_due_alerts_title)
    }

    companion object {
        const val KEY_RINGTONE = "preference_ringtone"
        const val REQUEST_RINGTONE = 201

        /**
         * Opens the system sound picker; the picked sound comes back to target's onActivityResult
         * with request code 201.
         */
        @Suppress("DEPRECATION")
        @JvmStatic
        fun showRingtonePicker(target: Fragment) {
            val intent = Intent(RingtoneManager.ACTION_RINGTONE_PICKER)
            intent.putExtra(RingtoneManager.EXTRA_RINGTONE_TYPE, RingtoneManager.TYPE_NOTIFICATION)
            intent.putExtra(RingtoneManager.EXTRA_RINGTONE_SHOW_DEFAULT, true)
            intent.putExtra(RingtoneManager.EXTRA_RINGTONE_SHOW_SILENT, false)
            target.startActivityForResult(intent, REQUEST_RINGTONE)
        }

        /**
         * The sound of a list: its own, else its board's, else the global one; "" = system default.
         */
        @JvmStatic
        fun getRingtone(list: Board2?): String = getParentValue(list)

        /**
         * The sound in effect for entry: its own when set, else inherited (a list from its board,
         * a board from the global setting). A null entry gives the global setting.
         */
        @JvmStatic
        fun getParentValue(entry: CardSettings?): String {
            val own = entry?.foreground
            if (!own.isNullOrEmpty()) return own
            if (entry is Board2) return getParentValue(entry.findProxyRow())
            return Prefs.getString(KEY_RINGTONE, "")
        }

        /**
         * Title of the sound at ringtoneUri, or the uri itself when the system does not know it.
         */
        @JvmStatic
        fun getDisplayTitle(context: Context, ringtoneUri: String): String {
            val ringtone = RingtoneManager.getRingtone(context, Uri.parse(ringtoneUri))
            return ringtone?.getTitle(context) ?: ringtoneUri
        }
    }
}
