/*
 * Shows one board's own settings screen, for the board named by the "board_id" argument.
 * bindPreferences fills the author, author visibility and ID preferences from the loaded Board. It
 * also makes this fragment their change listener, so each edit reaches onPreferenceChange and is
 * written by BoardPreferenceUpdater inside a Realm transaction. Tapping the ID row copies it to
 * the clipboard. Opening an EditTextWithAutoValuePreference shows BoardAuthorDialogFragment
 * instead of the stock dialog, while getAutoSortLabel and getDefaultSortValue give the base class
 * its sort defaults.
 */
package org.garvedor.dorronia.settings.entries.board

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.os.Bundle
import android.widget.Toast
import androidx.fragment.app.DialogFragment
import androidx.preference.ListPreference
import androidx.preference.Preference
import app.board.sync.RealmProvider
import app.listeners.getAuthorVisibilityLabel
import app.model3.Board
import app.model3.CardSettings
import app.repository.BoardRepository
import app.backup.AppPreferences
import app.settings.board.BoardPreferenceUpdater
import app.settings.board.BoardSummaryProvider
import app.util.CardsOrder
import app.util.ToastHolder
import org.garvedor.dorronia.App
import org.garvedor.dorronia.R
import org.garvedor.dorronia.settings.entries.BasePerEntryPreferenceFragment
import org.garvedor.dorronia.settings.entries.board.dialog.BoardAuthorDialogFragment
import org.garvedor.dorronia.settings.preferences.EditTextWithAutoValuePreference

/**
 * This class presents the settings for the given [app.model3.Board].
 */
class PerBoardPreferencesFragment : BasePerEntryPreferenceFragment<CardSettings>() {
    /**
     * Assigned in bindPreferences; reading it before that throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var authorPreference: EditTextWithAutoValuePreference

    /**
     * Also assigned in bindPreferences, with the same lateinit rule.
     */
    private lateinit var authorVisibilityPref: ListPreference

    /**
     * Only the ID row is handled here; every other key falls through to the base class.
     */
    override fun onPreferenceTreeClick(preference: Preference): Boolean {
        when (preference.key) {
            "board_id" -> {
                // The summary holds the board's uuid2 set in bindPreferences, so that is the text
                // copied.
                val text = preference.summary.toString()
                val clip = ClipData.newPlainText(App.getResourceString(R.string.app_name), text)
                (App.getInstance().getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager).setPrimaryClip(
                    clip
                )
                val toastText: String =
                    App.getInstance().getString(R.string.text_copied_to_clipboard, text)
                // Cancelling the shared toast first means repeated taps replace the message
                // instead of queueing several long toasts.
                if (ToastHolder.toast != null) {
                    ToastHolder.toast!!.cancel()
                }
                ToastHolder.toast = Toast.makeText(App.getInstance(), toastText, Toast.LENGTH_LONG)
                if (ToastHolder.toast != null) {
                    ToastHolder.toast!!.show()
                }
                // Returning true marks the click as consumed.
                return true
            }

            else -> return super.onPreferenceTreeClick(preference)
        }
    }

    public override fun loadEntry(): CardSettings {
        // A missing argument and an unknown ID both end in a NullPointerException from the !!
        // operators.
        val bundle = arguments!!
        val boardId = bundle.getString("board_id")
        return BoardRepository.getBoardById(boardId!!)!!
    }

    override fun bindPreferences() {
        super.bindPreferences()

        /* Bind author */
        authorPreference = findPreference("pref_author")!!
        authorPreference.summaryProvider = BoardSummaryProvider(this)
        authorPreference.text = (getEntry() as Board).sortMode
        authorPreference.onPreferenceChangeListener = this

        /* Bind author visibility */
        authorVisibilityPref = findPreference("pref_author_visibility")!!
        authorVisibilityPref.value = (getEntry() as Board).parentSource
        // Overwrites the first entry label in place with the text for "from_parent"; the stored
        // entry values are left as they are.
        authorVisibilityPref.entries[0] = getAuthorVisibilityLabel("from_parent")
        authorVisibilityPref.onPreferenceChangeListener = this

        /* Bind ID */
        val idPref: Preference = findPreference("board_id")!!
        idPref.summary = (getEntry() as Board).uuid2
    }

    override fun onResume() {
        super.onResume()
        requireActivity().setTitle(R.string.board_settings)
    }

    override fun onPreferenceChange(preference: Preference, newValue: Any): Boolean {
        // The update runs as one Realm transaction, and returning true lets the preference keep
        // the new value.
        RealmProvider.getRealm().executeTransaction(
            BoardPreferenceUpdater(
                preference.key,
                this, newValue
            )
        )
        return true
    }

    override fun onDisplayPreferenceDialog(preference: Preference) {
        var dialogFragment: DialogFragment? = null
        // The "key" argument is how PreferenceDialogFragmentCompat finds its preference again.
        if (preference is EditTextWithAutoValuePreference) {
            val key = preference.key
            dialogFragment = BoardAuthorDialogFragment()
            val args = Bundle()
            args.putString("key", key)
            dialogFragment.arguments = args
        }
        if (dialogFragment != null) {
            // The dialog looks up its preference through this target fragment, so it must be set
            // before show.
            dialogFragment.setTargetFragment(this, DEFAULT_CODE)
            dialogFragment.show(fragmentManager!!, "board_preference_dialog")
        } else {
            super.onDisplayPreferenceDialog(preference)
        }
    }

    override fun getPreferencesResId(): Int {
        return R.xml.per_board_settings
    }

    override fun getAutoSortLabel(): String {
        // The board's automatic order is shown as the global cards order, formatted by
        // CardsOrder.formatOrder with its flag set to true.
        val defaultOrder: String =
            AppPreferences.getString("preference_cards_order")

        return CardsOrder.formatOrder(defaultOrder, true)
    }

    override fun getDefaultSortValue(): String {
        // The base class receives the board's stored cardsOrder as the current sort value.
        return (getEntry() as Board).cardsOrder
    }

    companion object {
        /**
         * Request code passed with setTargetFragment; nothing here reads it back.
         */
        const val DEFAULT_CODE: Int = 0
    }
}
