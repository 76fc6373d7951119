/*
 * Builds the about screen from an XML resource and handles taps on its entries. The forum and home
 * entries open links, and the store entry opens the app's listing. Terms and privacy open help
 * pages, and the version entry copies its summary to the clipboard. onResume writes the version
 * text into that entry's summary, and the copy handler reads it back from there, so the copy takes
 * whatever onResume last wrote.
 */
package org.garvedor.dorronia.settings.global

import android.content.ActivityNotFoundException
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.widget.Toast
import androidx.fragment.app.FragmentActivity
import androidx.preference.Preference
import app.util.ToastHolder
import org.garvedor.dorronia.App
import org.garvedor.dorronia.R
import org.garvedor.dorronia.activities.HelpActivity
import java.util.Locale

class AboutPreferencesFragment : BasePreferencesFragment() {
    override fun onCreatePreferences(savedInstanceState: Bundle?, rootKey: String?) {
        addPreferencesFromResource(R.xml.about_preferences)
        // The non-null assertion requires the XML to hold a preference keyed "4pda". It is shown
        // only when the default locale's language code is "ru", so it is visible for "ru" and
        // hidden for "en".
        val homePagePreference: Preference = findPreference<Preference>("4pda")!!
        homePagePreference.isVisible = Locale.getDefault().getLanguage() == "ru"
    }

    override fun onPreferenceTreeClick(preference: Preference): Boolean {
        // Every handled key reaches the final return true, which marks the click as consumed.
        // Unknown keys go to the base implementation, and its result is returned instead.
        when (preference.key) {
            "xda" -> openUrl("https://forum.xda-developers.com/t/app-4-4-dorronia-advanced-privacy-centric-task-planner.4157569/")
            "4pda" -> openUrl("https://4pda.to/forum/index.php?showtopic=1002139")
            "google_play" -> {
                val packageName = requireContext().packageName
                // Tries the store app's market: URI first. When no activity can handle it,
                // ActivityNotFoundException switches to the web listing built from the same
                // package name.
                try {
                    startActivity(
                        Intent(
                            Intent.ACTION_VIEW,
                            Uri.parse("market://details?id=$packageName")
                        )
                    )
                } catch (e: ActivityNotFoundException) {
                    startActivity(
                        Intent(
                            Intent.ACTION_VIEW,
                            Uri.parse("https://play.google.com/store/apps/details?id=$packageName")
                        )
                    )
                }
            }
            "home_page" -> openUrl("https://developer.example")
            "terms" -> {
                val page: HelpActivity.HelpPage = HelpActivity.HelpPage.TERMS
                startActivity(HelpActivity.createIntent(requireActivity(), page, null))
            }
            "privacy" -> {
                val page: HelpActivity.HelpPage = HelpActivity.HelpPage.PRIVACY
                startActivity(HelpActivity.createIntent(requireActivity(), page, null))
            }
            "app_version" -> {
                // Reads the text that onResume placed in the summary, so the copied value matches
                // what is on screen.
                val versionCode: String = preference.summary.toString()
                val label: String = App.getResourceString(R.string.app_name)
                val clip: ClipData = ClipData.newPlainText(label, versionCode)
                val clipboard: ClipboardManager = App.getContext().getSystemService("clipboard") as ClipboardManager
                clipboard.setPrimaryClip(clip)
                val toasttext: String = App.getContext().getString(R.string.text_copied_to_clipboard, versionCode)
                // Cancels any toast still held in the shared ToastHolder, so rapid taps replace
                // the message instead of queuing several long toasts.
                if (ToastHolder.toast != null) {
                    ToastHolder.toast?.cancel()
                }
                ToastHolder.toast = Toast.makeText(App.getContext(), toasttext, Toast.LENGTH_LONG)
                ToastHolder.toast?.show()
            }
            else -> return super.onPreferenceTreeClick(preference)
        }
        return true
    }

    fun openUrl(url: String) {
        startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
    }

    override fun onResume() {
        super.onResume()
        val activity: FragmentActivity = this.activity!!
        activity.setTitle(R.string.pref_about)
        val version: Preference = findPreference<Preference>("app_version")!!
        // Rewritten on every resume, and the app_version click handler copies this exact string.
        version.summary = "Dorronia 3.1.0-community (157)"
    }
}
