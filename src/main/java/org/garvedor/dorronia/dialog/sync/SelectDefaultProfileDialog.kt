/*
 * Lists the stored profiles so the user can pick the default one. The list sits in a Ref.ObjectRef
 * that is handed to DefaultProfileClickListener together with the fragment, so the listener sees
 * the same list the labels were built from. Cancel is handled by DefaultProfileCancelListener.
 */
package org.garvedor.dorronia.dialog.sync

import android.app.Dialog
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import kotlin.jvm.internal.Ref
import app.ui.dialog.DefaultProfileCancelListener
import app.ui.dialog.DefaultProfileClickListener
import app.board.profile.Profile
import app.repository.ProfileRepository
import org.garvedor.dorronia.R

class SelectDefaultProfileDialog : DialogFragment() {

    companion object {
        const val REQUEST_NONE = 0
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val profiles = Ref.ObjectRef<ArrayList<Profile>>()
        val provider = ProfileRepository
        profiles.element = ArrayList(provider.getProfiles())
        // The repository is queried a second time only when the first result is empty. If that is
        // still empty, the dialog shows no items.
        if (profiles.element!!.isEmpty()) {
            // Load once more when the first query returned nothing
            profiles.element = ArrayList(provider.getProfiles())
        }
        // Each label is "name | transportKey", kept in list order, so item i labels
        // profiles.element[i]. A profile with null transportPrefs throws here.
        val options = profiles.element!!.map { profile ->
            profile.name.toString() + " | " + profile.transportPrefs!!.transportKey
        }
        val builder = AlertDialog.Builder(requireActivity())
            .setItems(options.toTypedArray<CharSequence>(), DefaultProfileClickListener(profiles, this))
            .setNegativeButton(android.R.string.cancel, DefaultProfileCancelListener(this))
            .setTitle(R.string.select_default_profile)
        return builder.create()
    }
}
