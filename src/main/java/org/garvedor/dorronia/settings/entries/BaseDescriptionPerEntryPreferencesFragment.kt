/*
 * Builds the per-entry description screen: the base class loads the entry, inflates
 * description_per_entry_preferences and calls bindPreferences, which fills four preferences from
 * entry fields and computes each auto label or autoValue through DescriptionPreferencesManager.
 * This fragment listens to all four, and each accepted change runs PerEntryPreferenceCallback in a
 * Realm transaction. Number-with-auto preferences open a three-choice auto/custom/off dialog
 * instead of the default editor.
 */
package org.garvedor.dorronia.settings.entries

import android.os.Bundle
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import androidx.preference.ListPreference
import androidx.preference.Preference
import app.board.sync.RealmProvider
import app.model3.Board2
import app.model3.CardSettings
import app.settings.entries.PerEntryPreferenceCallback
import org.garvedor.dorronia.R
import org.garvedor.dorronia.activities.HelpActivity
import org.garvedor.dorronia.manager.DescriptionPreferencesManager
import org.garvedor.dorronia.manager.DescriptionPreferencesManager.JoinMode
import org.garvedor.dorronia.manager.DescriptionPreferencesManager.WhichLines
import org.garvedor.dorronia.settings.dialog.auto.NumberWithAutoEditTextPreferenceDialog
import org.garvedor.dorronia.settings.preferences.NumberEditTextWithAutoPreference

/**
 * Per-entry card description settings: the keys of the global description screen, each with an
 * auto choice that falls back to the parent board or the global preference. Every accepted change
 * is written through RealmProvider.
 */
abstract class BaseDescriptionPerEntryPreferencesFragment :
    BaseBoardRelatedPreferenceFragment<CardSettings>(),
    Preference.OnPreferenceChangeListener {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Without this call the options callbacks below are not invoked, and the help button never
        // appears.
        setHasOptionsMenu(true)
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.menu_with_help_button, menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Returning false for other items leaves them to the activity or other fragments.
        if (item.itemId != R.id.menuHelp) {
            return false
        }
        startActivity(HelpActivity.createIntent(requireContext(), HelpActivity.HelpPage.PREFERENCES, HelpActivity.HelpPageParagraph.DESC))
        return true
    }

    /**
     * Read by the base onCreatePreferences after loadEntry, so entry is already set when
     * bindPreferences runs.
     */
    override fun getPreferencesResId(): Int = R.xml.description_per_entry_preferences

    override fun bindPreferences() {
        val e = entry
        // The !! throws if the XML lacks this key, so a key renamed in the resource must be
        // renamed here too.
        with(findPreference<ListPreference>("prefs_description_is_join_mode")!!) {
            // Auto comes first and shows what it resolves to, e.g. "Auto (On)".
            entries = arrayOf(
                DescriptionPreferencesManager.formatAutoValue(DescriptionPreferencesManager.joinModeFor(e).localizedName()),
                JoinMode.ON.localizedName(),
                JoinMode.OFF.localizedName()
            )
            // The stored value must match one of these strings exactly, or the list shows no
            // choice checked.
            entryValues = arrayOf(
                JoinMode.AUTO.getValue().toString(),
                JoinMode.ON.getValue().toString(),
                JoinMode.OFF.getValue().toString()
            )
            value = e.marginBottom.toString()
            onPreferenceChangeListener = this@BaseDescriptionPerEntryPreferencesFragment
        }
        // Its values are strings, so a null field on the entry falls back to AUTO's value.
        with(findPreference<ListPreference>("pref_description_witch_lines")!!) {
            entries = arrayOf(
                DescriptionPreferencesManager.formatAutoValue(DescriptionPreferencesManager.whichLinesFor(e).localizedName()),
                WhichLines.FROM_START.localizedName(),
                WhichLines.FROM_END.localizedName()
            )
            entryValues = arrayOf(
                WhichLines.AUTO.getValue(),
                WhichLines.FROM_START.getValue(),
                WhichLines.FROM_END.getValue()
            )
            value = e.fontName ?: WhichLines.AUTO.getValue()
            onPreferenceChangeListener = this@BaseDescriptionPerEntryPreferencesFragment
        }
        // -1 stored on the entry means auto; autoValue is what auto resolves to for this entry.
        with(findPreference<NumberEditTextWithAutoPreference>("pref_description_lines")!!) {
            text = e.marginRight.toString()
            autoValue = DescriptionPreferencesManager.descriptionLinesFor(e)
            onPreferenceChangeListener = this@BaseDescriptionPerEntryPreferencesFragment
        }
        with(findPreference<NumberEditTextWithAutoPreference>("pref_title_lines")!!) {
            text = e.paddingTop.toString()
            // A list resolves title lines from its parent board; any other entry uses the global
            // setting.
            autoValue = if (e is Board2)
                DescriptionPreferencesManager.resolveTitleLines(board = e.parentBoard) else
                DescriptionPreferencesManager.resolveTitleLines()
            onPreferenceChangeListener = this@BaseDescriptionPerEntryPreferencesFragment
        }
    }

    override fun onResume() {
        super.onResume()
        requireActivity().setTitle(R.string.card_description_preferences)
    }

    override fun onPreferenceChange(preference: Preference, newValue: Any): Boolean {
        // The transaction runs synchronously, so the entry is written before the preference takes
        // the value.
        RealmProvider.getRealm().executeTransaction(
            PerEntryPreferenceCallback(this, preference.key, newValue)
        )
        // Returning true lets the preference accept newValue as its shown value.
        return true
    }

    override fun onDisplayPreferenceDialog(preference: Preference) {
        // These open the auto/custom/off list; every other preference gets the library's default
        // dialog.
        if (preference is NumberEditTextWithAutoPreference) {
            val f = NumberWithAutoEditTextPreferenceDialog()
            f.arguments = Bundle().apply { putString("key", preference.key) }
            // PreferenceDialogFragmentCompat finds its preference by the "key" argument through
            // the target fragment, so both are required.
            f.setTargetFragment(this, 0)
            f.show(parentFragmentManager, "board_preference_dialog")
        } else {
            super.onDisplayPreferenceDialog(preference)
        }
    }
}
