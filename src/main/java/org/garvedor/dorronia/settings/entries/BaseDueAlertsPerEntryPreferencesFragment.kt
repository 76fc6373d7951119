/*
 * Builds the per-entry due alerts settings screen for a card settings entry and writes each change
 * back to that entry. bindPreferences fills the two alert-mode lists, the ringtone summary and the
 * two replay number fields from the entry's fields; each of them reports to onPreferenceChange,
 * which runs a Realm transaction. The ringtone is set either through a custom dialog or through an
 * activity result with request code 201, after which the summary is redrawn. The companion
 * functions resolve replay delay and maximum replays, with -1 meaning the value is inherited from
 * the board's proxy row or from the global preferences.
 */
package org.garvedor.dorronia.settings.entries

import android.content.Intent
import android.media.RingtoneManager
import android.net.Uri
import android.os.Bundle
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import androidx.preference.ListPreference
import androidx.preference.Preference
import com.pixplicity.easyprefs.library.Prefs as PrefStore
import app.board.sync.RealmProvider
import app.model3.Board2 as Board
import app.model3.CardSettings
import app.duedates.DueDateValues
import app.notify.DueAlertManager
import app.settings.entries.DueAlertsPreferenceCallback
import app.settings.entries.RingtonePreferenceCallback
import org.garvedor.dorronia.R
import org.garvedor.dorronia.activities.HelpActivity
import org.garvedor.dorronia.settings.dialog.auto.NumberWithAutoEditTextPreferenceDialog
import org.garvedor.dorronia.settings.dialog.auto.RingtoneAutoPreferenceDialog
import org.garvedor.dorronia.settings.global.DueDatePreferencesFragment
import org.garvedor.dorronia.settings.preferences.NumberEditTextWithAutoPreference
import org.garvedor.dorronia.settings.preferences.RingtonePreference

/**
 * Subclasses supply the entry type T. Every preference bound here uses this fragment as its change
 * listener.
 */
abstract class BaseDueAlertsPerEntryPreferencesFragment<T : CardSettings> :
    BaseBoardRelatedPreferenceFragment<T>(),
    Preference.OnPreferenceChangeListener {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Without this call onCreateOptionsMenu is not invoked, so the help button would not
        // appear.
        setHasOptionsMenu(true)
    }

    override fun onCreateOptionsMenu(
        menu: Menu,
        inflater: MenuInflater
    ) {
        inflater.inflate(R.menu.menu_with_help_button, menu)
    }

    override fun getPreferencesResId(): Int = R.xml.due_alerts_per_entry_preference

    override fun bindPreferences() {
        // entry.fontSize is used as the index of the selected with-time alert mode. setValueIndex
        // throws if the index is outside the entries array.
        with(findPreference<ListPreference>(DueDateValues.KEY_WITH_TIME)!!) {
            setValueIndex(this@BaseDueAlertsPerEntryPreferencesFragment.entry.fontSize)
            val entries = entries
            // The first entry gets the default mode computed by DueAlertManager appended in
            // parentheses, so the user can see what that choice currently resolves to.
            entries[0] =
                entries[0]
                    .toString() +
                " (" +
                DueAlertManager.defaultTimeMode(this@BaseDueAlertsPerEntryPreferencesFragment.entry).label +
                ")"
            onPreferenceChangeListener = this@BaseDueAlertsPerEntryPreferencesFragment
        }
        // Mirrors the block above, but for due dates without a time, using entry.marginTop as the
        // selected index.
        with(findPreference<ListPreference>(DueDateValues.KEY_WITHOUT_TIME)!!) {
            setValueIndex(this@BaseDueAlertsPerEntryPreferencesFragment.entry.marginTop)
            val entries = entries
            entries[0] =
                entries[0]
                    .toString() +
                " (" +
                DueAlertManager.defaultWithoutTimeMode(this@BaseDueAlertsPerEntryPreferencesFragment.entry).label +
                ")"
            onPreferenceChangeListener = this@BaseDueAlertsPerEntryPreferencesFragment
        }
        updateRingtoneSummary()
        with(findPreference<NumberEditTextWithAutoPreference>(DueDateValues.KEY_SOUND_REPLAY_DELAY)!!) {
            // The field shows the entry's own stored number, which can be -1. autoValue holds the
            // resolved value that applies when the entry inherits it.
            text = entry.paddingBottom.toString()
            autoValue = getReplayDelay(entry)
            onPreferenceChangeListener = this@BaseDueAlertsPerEntryPreferencesFragment
        }
        with(findPreference<NumberEditTextWithAutoPreference>(DueDateValues.KEY_SOUND_MAX_REPLAYS)!!) {
            text = entry.borderWidth.toString()
            autoValue = getMaxReplays(entry)
            onPreferenceChangeListener = this@BaseDueAlertsPerEntryPreferencesFragment
        }
    }

    /**
     * Called both from bindPreferences and after a ringtone is picked. It also re-attaches the
     * change listener, so it is safe to call before or after binding.
     */
    fun updateRingtoneSummary() {
        findPreference<Preference>("preference_ringtone")!!.apply {
            onPreferenceChangeListener = this@BaseDueAlertsPerEntryPreferencesFragment
            // When the parent value is empty the summary is left untouched. Otherwise the parent's
            // display title is shown, wrapped in the "auto" format while the entry has no ringtone
            // of its own (foreground null or empty).
            DueDatePreferencesFragment
                .getParentValue(entry)
                .takeIf { it.isNotEmpty() }
                ?.let { parentValue ->
                    val summary = DueDatePreferencesFragment.getDisplayTitle(requireContext(), parentValue)
                    if (entry.foreground.isNullOrEmpty()) {
                        this.summary = requireActivity().getString(R.string.string_auto_with_parameter, summary)
                    } else {
                        this.summary = summary
                    }
                }
        }
    }

    /**
     * Only the help item is handled here. Returning false for other items lets the activity or
     * other fragments process them.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean =
        when (item.itemId) {
            R.id.menuHelp -> {
                startActivity(
                    HelpActivity.createIntent(
                        requireContext(),
                        HelpActivity.HelpPage.FORM,
                        HelpActivity.HelpPageParagraph.DUE
                    )
                )
                true
            }
            else -> false
        }

    override fun onResume() {
        super.onResume()
        requireActivity().setTitle(R.string.pref_due_alerts_title)
    }

    override fun onPreferenceChange(
        preference: Preference,
        newValue: Any
    ): Boolean {
        // The change is persisted inside a Realm transaction by DueAlertsPreferenceCallback, keyed
        // by the preference key.
        RealmProvider.getRealm().executeTransaction(
            DueAlertsPreferenceCallback(preference.key, this, newValue)
        )
        // Returning true lets the preference accept and store the new value.
        return true
    }

    override fun onDisplayPreferenceDialog(preference: Preference) {
        val f =
            when (preference) {
                is RingtonePreference -> {
                    // Only a Board passes its proxy row as the parent. Other entries ask for the
                    // parent value of null.
                    val defaultValue =
                        if (entry is Board) {
                            DueDatePreferencesFragment.getParentValue(
                                (entry as Board).findProxyRow()
                            )
                        } else {
                            DueDatePreferencesFragment.getParentValue(
                                null
                            )
                        }
                    RingtoneAutoPreferenceDialog().apply {
                        arguments =
                            Bundle().apply {
                                putString("parent_value", defaultValue)
                                putString("key", preference.key)
                            }
                    }
                }
                is NumberEditTextWithAutoPreference -> {
                    NumberWithAutoEditTextPreferenceDialog().apply {
                        arguments =
                            Bundle().apply {
                                putString("key", preference.key)
                            }
                    }
                }
                else -> null
            }

        if (f != null) {
            // The target fragment lets the dialog route its result back to this fragment.
            // Preferences without a custom dialog fall through to super.
            f.setTargetFragment(this, 0)
            f.show(parentFragmentManager, "board_preference_dialog")
        } else {
            super.onDisplayPreferenceDialog(preference)
        }
    }

    @Suppress("DEPRECATION")
    override fun onActivityResult(
        requestCode: Int,
        resultCode: Int,
        data: Intent?
    ) {
        // Only results for request code 201 that carry data are handled. A null picked URI changes
        // nothing, and super is called in every case.
        if (requestCode == 201 && data != null) {
            data.getParcelableExtra<Uri?>(RingtoneManager.EXTRA_RINGTONE_PICKED_URI)?.let { newRingtone ->
                RealmProvider.getRealm().executeTransaction(
                    RingtonePreferenceCallback(this, newRingtone)
                )
                updateRingtoneSummary()
            }
        }
        super.onActivityResult(requestCode, resultCode, data)
    }

    companion object {
        /**
         * Board entries resolve against their proxy row. Any other entry goes straight to the
         * global stored value.
         */
        fun getReplayDelay(entry: CardSettings): Int {
            if (entry is Board) {
                return resolveReplayDelay(entry.findProxyRow())
            }
            return resolveReplayDelay(null)
        }

        fun getMaxReplays(entry: CardSettings): Int {
            if (entry is Board) {
                return resolveMaxReplays(entry.findProxyRow())
            }
            return resolveMaxReplays(null)
        }

        /**
         * With a null entry this returns the stored global delay, or 5 when none is stored. A
         * value of -1 on the entry means "inherit": for example, a non-Board entry with
         * paddingBottom -1 goes through getReplayDelay to resolveReplayDelay(null), giving the
         * global value or 5.
         */
        fun resolveReplayDelay(entry: CardSettings?): Int {
            if (entry == null) {
                return PrefStore.getInt(
                    DueDateValues.KEY_SOUND_REPLAY_DELAY,
                    5
                )
            }

            val p = entry.paddingBottom
            return if (p == -1) getReplayDelay(entry) else p
        }

        /**
         * Uses the same inheritance rule as resolveReplayDelay, applied to borderWidth and the
         * max-replays key.
         */
        fun resolveMaxReplays(entry: CardSettings?): Int {
            if (entry == null) {
                return PrefStore.getInt(
                    DueDateValues.KEY_SOUND_MAX_REPLAYS,
                    5
                )
            }

            val p = entry.borderWidth
            return if (p == -1) getMaxReplays(entry) else p
        }
    }
}
