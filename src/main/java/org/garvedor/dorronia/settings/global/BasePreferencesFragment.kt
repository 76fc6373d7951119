/*
 * Gives the settings fragments a shared base. openBoards switches to the boards screen without a
 * transition animation. onDisplayPreferenceDialog shows the app's own dialogs for file-path, URL
 * and color preferences and leaves any other dialog preference to the library's default handling.
 */
package org.garvedor.dorronia.settings.global

import android.content.Intent
import android.os.Bundle
import androidx.fragment.app.FragmentManager
import androidx.preference.Preference
import androidx.preference.PreferenceDialogFragmentCompat
import androidx.preference.PreferenceFragmentCompat
import org.garvedor.dorronia.activities.BoardsActivity
import org.garvedor.dorronia.settings.dialog.ColorPreferenceDialog
import org.garvedor.dorronia.settings.dialog.FilePathPreferenceDialog
import org.garvedor.dorronia.settings.dialog.UrlPreferenceDialogFragmentCompat
import org.garvedor.dorronia.settings.preferences.ColorPreference
import org.garvedor.dorronia.settings.preferences.FilePathPreference
import org.garvedor.dorronia.settings.preferences.UrlPreference

abstract class BasePreferencesFragment : PreferenceFragmentCompat() {
    fun openBoards() {
        // The intent flag and overridePendingTransition(0, 0) together remove the switch
        // animation. The fragment must be attached to an activity, or the assertions throw.
        val intent: Intent = Intent(activity!!, BoardsActivity::class.java)
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION)
        startActivity(intent)
        activity!!.overridePendingTransition(0, 0)
    }

    override fun onDisplayPreferenceDialog(preference: Preference) {
        var key: String? = null
        var f: PreferenceDialogFragmentCompat? = null
        // Each custom type gets its dialog with the preference key under "key", the argument name
        // the library's PreferenceDialogFragmentCompat reads to find its preference.
        if (preference is FilePathPreference) {
            key = preference.key
            f = FilePathPreferenceDialog()
            val args: Bundle = Bundle()
            args.putString("key", key)
            f.arguments = args
        } else if (preference is UrlPreference) {
            key = preference.key
            val urlDialog = UrlPreferenceDialogFragmentCompat()
            f = urlDialog
            val args: Bundle = Bundle()
            args.putString("key", key)
            f.arguments = args
            // A subclass that implements UrlSubmitListener is wired in as the URL dialog's submit
            // listener. Other fragments show the dialog without one.
            if (this is UrlPreferenceDialogFragmentCompat.UrlSubmitListener) {
                urlDialog.setSubmitListener(this as UrlPreferenceDialogFragmentCompat.UrlSubmitListener)
            }
        } else if (preference is ColorPreference) {
            key = preference.key
            f = ColorPreferenceDialog()
            val args: Bundle = Bundle()
            args.putString("key", key)
            f.arguments = args
        }
        if (f != null) {
            // The target fragment is how the dialog reaches this fragment to look up the
            // preference by key, so it is set before the dialog is shown.
            f.setTargetFragment(this, 0)
            val fragmentManager: FragmentManager = this.fragmentManager!!
            f.show(fragmentManager, "android.support.v7.preference.PreferenceFragment.DIALOG")
        } else {
            super.onDisplayPreferenceDialog(preference)
        }
    }
}
