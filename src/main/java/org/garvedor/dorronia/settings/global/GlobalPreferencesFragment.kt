package org.garvedor.dorronia.settings.global

import android.os.Bundle
import androidx.preference.Preference
import org.garvedor.dorronia.R
import org.garvedor.dorronia.settings.preferences.FilePathPreference
import org.garvedor.opsa.model.TargetMode

/**
 * The settings home: the global preferences and the entries that open the other settings screens
 * (each such entry names its fragment in the XML, PreferencesActivity shows it).
 */
class GlobalPreferencesFragment : BasePreferencesFragment() {
    override fun onCreatePreferences(savedInstanceState: Bundle?, rootKey: String?) {
        addPreferencesFromResource(R.xml.preferences)
        // The data path is a folder: the realm and dorronia.data live in it.
        findPreference<FilePathPreference>("preference_data_path")!!.targetMode = TargetMode.Folder
    }

    override fun onPreferenceTreeClick(preference: Preference): Boolean {
        if (preference.key == "boards") {
            openBoards()
            return true
        }
        return super.onPreferenceTreeClick(preference)
    }

    override fun onResume() {
        super.onResume()
        requireActivity().setTitle(R.string.string_settings)
    }
}
