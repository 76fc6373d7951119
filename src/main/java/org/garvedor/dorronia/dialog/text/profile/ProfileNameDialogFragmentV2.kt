/*
 * Saves the name like its parent, then starts the activity from
 * PreferencesActivity.createGenerateQrCodeIntent with the profile's id and name instead of
 * swapping fragments.
 */
package org.garvedor.dorronia.dialog.text.profile

import org.garvedor.dorronia.activities.PreferencesActivity

class ProfileNameDialogFragmentV2 : ProfileNameDialogFragment() {
    override fun showShareFragment() {
        val context = requireActivity()
        val intent =
            PreferencesActivity.createGenerateQrCodeIntent(context, profile.id!!, profile.name!!)

        requireActivity().startActivity(intent)
    }
}
