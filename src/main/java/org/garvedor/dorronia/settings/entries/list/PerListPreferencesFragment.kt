/*
 * Shows one list's settings screen, for the Board2 named by the "list_id" argument.
 * bindPreferences fills the active and archive threshold preferences and the ID row, and makes
 * this fragment their change listener. Each edit is then written by ListPreferenceUpdater inside a
 * Realm transaction. Changing the archive threshold also asks ArchiveManager to archive overflow.
 * While the screen is resumed, a listener registered with ArchiveManager turns its callbacks into
 * a confirmation dialog, and the auto sort label comes from the parent board's order or the global
 * one.
 */
package org.garvedor.dorronia.settings.entries.list

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.os.Bundle
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import androidx.preference.Preference
import app.board.sync.ArchiveManager
import app.board.sync.ClearTasksAndCloseListener
import app.board.sync.CloseDialogClickListener
import app.board.sync.CloseDialogDismissListener
import app.board.sync.RealmProvider
import app.board.sync.ResetPositionAndCloseListener
import app.listeners2.ListActionListener
import app.model3.Board2
import app.model3.CardSettings
import app.repository.ListObjectRepository
import app.backup.AppPreferences
import app.settings.list.ListPreferenceUpdater
import app.util.CardsOrder
import app.util.ToastHolder
import org.garvedor.dorronia.App
import org.garvedor.dorronia.R
import org.garvedor.dorronia.settings.dialog.auto.NumberWithAutoEditTextPreferenceDialog
import org.garvedor.dorronia.settings.entries.BasePerEntryPreferenceFragment
import org.garvedor.dorronia.settings.preferences.NumberEditTextWithAutoPreference

/**
 * This class presents the settings for the given [app.model3.Board2].
 */
class PerListPreferencesFragment : BasePerEntryPreferenceFragment<CardSettings>() {
    /**
     * Active threshold
     */
    private lateinit var activeThresholdPreference: NumberEditTextWithAutoPreference

    /**
     * Archive threshold
     */
    private lateinit var archivedThresholdPreference: NumberEditTextWithAutoPreference

    /**
     * Same copy-to-clipboard flow as on the board screen, keyed on "list_id", whose summary holds
     * the list's uuid3.
     */
    override fun onPreferenceTreeClick(preference: Preference): Boolean {
        when (preference.key) {
            "list_id" -> {
                val text = preference.summary.toString()
                val clip = ClipData.newPlainText(App.getResourceString(R.string.app_name), text)
                (App.getInstance().getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager).setPrimaryClip(
                    clip
                )
                val toastText: String =
                    App.getInstance().getString(R.string.text_copied_to_clipboard, text)
                // Cancels any shared toast still on screen so only the newest copy message is
                // shown.
                if (ToastHolder.toast != null) {
                    ToastHolder.toast!!.cancel()
                }
                ToastHolder.toast = Toast.makeText(App.getInstance(), toastText, Toast.LENGTH_LONG)
                if (ToastHolder.toast != null) {
                    ToastHolder.toast!!.show()
                }
                return true
            }

            else -> return super.onPreferenceTreeClick(preference)
        }
    }

    /**
     * Throws through the !! operators if "list_id" is absent or no list has that ID.
     */
    public override fun loadEntry(): CardSettings {
        val bundle = requireArguments()
        val boardId = bundle.getString("list_id")
        return ListObjectRepository.getListById(boardId!!)!!
    }

    override fun bindPreferences() {
        super.bindPreferences()


        /* Active threshold */
        activeThresholdPreference = findPreference("preference_threshold_active")!!
        // The preference text is the list's own stored value, while autoValue is the global
        // AppPreferences integer saved under the same key.
        activeThresholdPreference.text =
            (getEntry() as Board2).position.toString()
        activeThresholdPreference.autoValue =
            AppPreferences.getInt("preference_threshold_active")
        activeThresholdPreference.onPreferenceChangeListener = this

        /* Archive threshold */
        archivedThresholdPreference =
            findPreference("preference_threshold_archive")!!
        // The archive threshold is seeded the same way, with its text taken from the list's
        // sortOrder.
        archivedThresholdPreference.text =
            (getEntry() as Board2).sortOrder.toString()
        archivedThresholdPreference.autoValue =
            AppPreferences.getInt("preference_threshold_archive")
        archivedThresholdPreference.onPreferenceChangeListener = this

        /* Bind ID */
        val idPref: Preference = findPreference("list_id")!!
        // This summary is the text the ID row copies to the clipboard in onPreferenceTreeClick.
        idPref.summary = (getEntry() as Board2).uuid3
    }

    override fun onResume() {
        super.onResume()
        requireActivity().setTitle(R.string.board_settings)
        // Registered on resume and removed on pause, so the dialog only opens while this screen is
        // in front and requireContext is valid; both calls must stay paired, or the listener stays
        // in the shared list.
        ArchiveManager.archiveListeners.add(overflowListener)
    }

    override fun onPause() {
        super.onPause()
        ArchiveManager.archiveListeners.remove(overflowListener)
    }

    /** Asks before more than one card goes to the archive: archive them, turn the limit off, or leave the list as it is. */
    private val overflowListener = object : ListActionListener {
        // The message is formatted with the list title and menuItemId, and each button and the
        // dismissal is handled by a shared listener instance.
        override fun onAction(list: Board2, menuItemId: Int) {
            AlertDialog.Builder(requireContext())
                .setTitle(R.string.archive_overflow_title)
                .setMessage(getString(R.string.archive_overflow_message, list.title, menuItemId))
                .setPositiveButton(R.string.archive, ClearTasksAndCloseListener.instance)
                .setNeutralButton(R.string.archive_overflow_turn_off, ResetPositionAndCloseListener.instance)
                .setNegativeButton(android.R.string.cancel, CloseDialogClickListener.instance)
                .setOnDismissListener(CloseDialogDismissListener.instance)
                .show()
        }
    }

    override fun onPreferenceChange(preference: Preference, newValue: Any): Boolean {
        // archiveOverflow below runs only after this transaction returns, so it reads the entry
        // after the update; only the archive threshold key triggers it.
        RealmProvider.getRealm().executeTransaction(
            ListPreferenceUpdater(
                preference.key,
                this, newValue
            )
        )
        // A list over its new card limit archives its oldest cards.
        if (preference.key == "preference_threshold_archive") ArchiveManager.archiveOverflow(getEntry() as Board2)
        return true
    }

    override fun onDisplayPreferenceDialog(preference: Preference) {
        var dialogFragment: DialogFragment? = null
        // Number preferences with an auto option open NumberWithAutoEditTextPreferenceDialog,
        // which finds its preference through the "key" argument and the target fragment; other
        // types get the default dialog.
        if (preference is NumberEditTextWithAutoPreference) {
            val key = preference.key
            dialogFragment = NumberWithAutoEditTextPreferenceDialog()
            val args = Bundle()
            args.putString("key", key)
            dialogFragment.arguments = args
        }
        if (dialogFragment != null) {
            dialogFragment.setTargetFragment(this, DEFAULT_CODE)
            // parentFragmentManager throws IllegalStateException if the fragment is not attached.
            dialogFragment.show(parentFragmentManager, "preference_dialog")
        } else {
            super.onDisplayPreferenceDialog(preference)
        }
    }

    override fun getPreferencesResId(): Int {
        return R.xml.per_list_settings
    }

    override fun getAutoSortLabel(): String {
        // findProxyRow may return null, and then the global order is used. For example, a null or
        // "auto" board order gives the global order, while a board order of, say, "manual" is
        // kept.
        val boardOrder = (getEntry() as Board2).findProxyRow()?.cardsOrder
        val globalOrder: String =
            AppPreferences.getString("preference_cards_order")

        /* Use the board's order unless it is automatic itself, then fall back to the global one */
        val parentOrder = boardOrder ?: globalOrder
        val defaultOrder: String =
            if (parentOrder != "auto")
                parentOrder
            else
                globalOrder

        return CardsOrder.formatOrder(defaultOrder, true)
    }

    override fun getDefaultSortValue(): String {
        // The list's sortMode is handed to the base class as the current sort value.
        return (getEntry() as Board2).sortMode
    }

    companion object {
        /**
         * Request code passed with setTargetFragment; nothing here reads it back.
         */
        const val DEFAULT_CODE: Int = 0
    }
}
