/*
 * Supplies the wheel-style editor for a number-with-auto preference. createFragment returns a
 * NumberPreferenceDialogFragmentCompat that receives this preference's key under "key", the
 * argument PreferenceDialogFragmentCompat uses to locate its preference, and onSetupDialog does
 * nothing.
 */
package org.garvedor.dorronia.settings.dialog.auto

import android.os.Bundle

import androidx.preference.PreferenceDialogFragmentCompat

import org.garvedor.dorronia.settings.dialog.NumberPreferenceDialogFragmentCompat

class NumberWithAutoWheelPreferenceDialog : BaseNumberWithAutoPreferenceDialog() {

    override fun createFragment(): PreferenceDialogFragmentCompat {
        val pref = preference
        val key = pref.key

        return NumberPreferenceDialogFragmentCompat().apply {
            arguments = Bundle().also {
                it.putString("key", key)
            }
        }
    }

    override fun onSetupDialog() {
        // we don't need to do anything here
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
