package org.garvedor.dorronia.settings.entries.board.dialog

import android.content.Context
import android.view.View
import android.widget.ArrayAdapter
import androidx.appcompat.app.AlertDialog
import androidx.preference.EditTextPreference
import androidx.preference.PreferenceDialogFragmentCompat
import app.listeners.isAutoValue
import app.settings.board.dialog.AuthorClickListener
import app.settings.board.dialog.DismissDialogListener
import app.util.AuthorHelper
import org.garvedor.dorronia.App
import org.garvedor.dorronia.R

/**
 * Shows a single-choice author dialog for the preference named by its "key" argument, which it
 * reaches through the target fragment set by PerBoardPreferencesFragment. The first row is the
 * global default, formatted with AuthorHelper.getAuthor(). The second row is the pref_author label
 * when the stored text is an auto value; otherwise it is the text itself, or "not set" when that
 * text is empty. Row 1 starts checked for a non-auto text and row 0 for an auto one. Picks go to
 * AuthorClickListener, and there is no positive button. onCreateDialogView returns null, so only
 * the builder's list is shown, and onDialogClosed does nothing.
 */
class BoardAuthorDialogFragment : PreferenceDialogFragmentCompat() {

    override fun onPrepareDialogBuilder(builder: AlertDialog.Builder) {
        /* Store items */
        val items: MutableList<String?> = ArrayList()

        /* Add global default */
        items.add(
            App.formatResource(
                R.string.string_auto_with_parameter,
                AuthorHelper.getAuthor()
            )
        )

        /* Add parent default */
        val author = (getPreference() as EditTextPreference).getText()!!
        if (isAutoValue(author)) {
            items.add(App.getResourceString(R.string.pref_author))
        } else {
            items.add(if (!author.isEmpty()) author else getString(R.string.not_set))
        }
        val objectArrayAdapter = ArrayAdapter<String?>(
            requireContext(), R.layout.item_simple
        )
        objectArrayAdapter.addAll(items)
        builder.setTitle(R.string.pref_author)
        builder.setNegativeButton(android.R.string.cancel, DismissDialogListener.INSTANCE)
        builder.setPositiveButton(null, null)
        val checkedWhich: Int = if (!isAutoValue(author)) 1 else 0

        builder.setSingleChoiceItems(objectArrayAdapter, checkedWhich, AuthorClickListener(this))
    }

    override fun onDialogClosed(positiveResult: Boolean) {/*ignored*/
    }

    /**
     * Override to create dummy
     */
    override fun onCreateDialogView(context: Context): View? {
        return null
    }

    companion object {
        const val DEFAULT_CODE: Int = 0
    }
}
