/*
 * Click listeners for rows of the MainFragment preference screen. Each reads the current value
 * from fragment.pref and opens a picker preset to it; a pick stores the new value and calls
 * represent to redraw. Yes/no/not-set rows share showBoolPicker, and list rows end with a not-set
 * row whose key the pick turns into null. UsersClickListener instead pushes a UsersFragment, and
 * OtherValueKeyListener serves the path picker's text editor.
 */
package org.garvedor.opsa.ui.pref.frag

import android.content.DialogInterface
import android.view.KeyEvent
import android.view.View
import android.widget.EditText
import androidx.appcompat.app.AlertDialog
import app.sorting.ListItem
import java.io.File
import org.garvedor.dorronia.R
import org.garvedor.opsa.model.FileFilter
import org.garvedor.opsa.model.InaccessibleEntryVisibility
import org.garvedor.opsa.pref._Preferences
import org.garvedor.opsa.ui.core.common.OpsaPicker
import org.garvedor.opsa.ui.pref.components.PrefSingleValueItemView

/*
 * The click listeners of the MainFragment rows that have no generic listener in app.ui.pref.click.
 */

/**
 * The row index of a three-state value: 0 yes, 1 no, 2 not set.
 */
private fun boolIndex(value: Boolean?) = if (value == true) 0 else if (value == false) 1 else 2

/**
 * The view argument supplies only the dialog's context; the localized context and locale come from
 * the fragment's activity, and boolIndex gives the preselected row.
 */
private fun showBoolPicker(fragment: MainFragment, view: View, value: Boolean?, onPicked: (Boolean?) -> Unit) =
    OpsaPicker.showBooleanPicker(
        fragment.prefActivity.localizedContext, true, boolIndex(value), view.context, fragment.prefActivity.locale, onPicked
    )

/**
 * Opens the users of the app the fragment shows.
 */
class UsersClickListener(private val fragment: MainFragment) : View.OnClickListener {
    override fun onClick(v: View) {
        // Without an app id the tap does nothing.
        val appId = fragment.appId ?: return
        val userIds = File(_Preferences.prefsDir, "apps/$appId").listFiles()
            ?.filter { it.isFile && it.extension == "xml" }
            ?.map { it.nameWithoutExtension }
            .orEmpty()
        // The transaction is added to the back stack, so Back returns to this screen.
        fragment.prefActivity.supportFragmentManager.beginTransaction()
            .replace(R.id.container_preferences, UsersFragment(appId, userIds))
            .addToBackStack(null)
            .commit()
    }
}

/**
 * Whether the scope is used; its rows are enabled only when it is, so the screen is built again.
 */
class UseClickListener(private val fragment: MainFragment, private val view: PrefSingleValueItemView) : View.OnClickListener {
    override fun onClick(v: View) = showBoolPicker(fragment, view, fragment.pref.use()) { value ->
        fragment.pref.setUse(value)
        // Detaching and attaching in one transaction destroys and recreates the fragment's view,
        // so the rows are rebuilt after the new value is stored.
        fragment.parentFragmentManager.beginTransaction().detach(fragment).attach(fragment).commit()
    }
}

/**
 * Opens the path picker preset to the stored initial path, stores the picked path and then
 * redraws.
 */
class InitialPathClickListener(private val fragment: MainFragment, private val represent: () -> Unit) : View.OnClickListener {
    override fun onClick(v: View) = fragment.showPicker(fragment.pref.initialPath()) { path ->
        fragment.pref.setInitialPath(path)
        represent()
    }
}

/**
 * Picks the default filter among the built-in ones, or none.
 */
class DefaultFilterClickListener(private val fragment: MainFragment, private val represent: () -> Unit) : View.OnClickListener {
    override fun onClick(v: View) {
        val context = fragment.prefActivity.localizedContext
        // The not-set row's key is the Int 0, which the cast in the pick callback turns into null.
        val items = FileFilter.allFilters.map { ListItem(it, it.getLocalizedName(context)) } +
                ListItem(0, context.getString(R.string.na))
        val current = fragment.pref.defaultFilter()
        // When no filter's name matches the stored one, indexOfFirst gives -1 and the not-set row
        // is preselected; with three filters that is row 3.
        val selected = FileFilter.allFilters.indexOfFirst { it.name == current?.name }.let { if (it < 0) items.lastIndex else it }
        OpsaPicker.buildDialog(v.context, fragment.prefActivity.locale, items, { item, _ ->
            PickedFileFilter(fragment, represent)(item.key as? FileFilter.FilterItem)
        }, selected).show()
    }
}

class LineBreakClickListener(
    private val fragment: MainFragment,
    private val view: PrefSingleValueItemView,
    private val represent: () -> Unit
) : View.OnClickListener {
    override fun onClick(v: View) = showBoolPicker(fragment, view, fragment.pref.lineBreak(), PrefToggle28Listener(fragment, represent))
}

/**
 * Picks how inaccessible entries are listed, or not set.
 */
class InaccessibleVisibilityClickListener(
    private val view: PrefSingleValueItemView,
    private val fragment: MainFragment,
    private val represent: () -> Unit
) : View.OnClickListener {
    override fun onClick(v: View) {
        // Rows follow the enum's declaration order, so a stored value's ordinal is its row index;
        // with three constants, not set is row 3 and its key 0 is stored as null.
        val items = InaccessibleEntryVisibility.values().map { ListItem(it, it.name) } +
                ListItem(0, fragment.prefActivity.localizedContext.getString(R.string.na))
        val current = fragment.pref.inaccessibleVisibility()
        OpsaPicker.buildDialog(view.context, fragment.prefActivity.locale, items, { item, _ ->
            fragment.pref.setInaccessibleVisibility(item.key as? InaccessibleEntryVisibility)
            represent()
        }, current?.ordinal ?: items.lastIndex).show()
    }
}

class ToolbarSetAsHomeClickListener(
    private val fragment: MainFragment,
    private val view: PrefSingleValueItemView,
    private val represent: () -> Unit
) : View.OnClickListener {
    override fun onClick(v: View) = showBoolPicker(fragment, view, fragment.pref.toolbarSetAsHome()) { value ->
        fragment.pref.setToolbarSetAsHome(value)
        represent()
    }
}

/**
 * Picks the long-tap timeout: the system default, 200 to 1000 ms, or not set.
 */
class LongTapTimeoutClickListener(
    private val view: PrefSingleValueItemView,
    private val fragment: MainFragment,
    private val represent: () -> Unit
) : View.OnClickListener {
    override fun onClick(v: View) {
        val context = fragment.prefActivity.localizedContext
        // The rows are key 0 for the system default, nine keys from 200 to 1000 in steps of 100,
        // and key -1 for not set, eleven rows in all.
        val items = listOf(ListItem(0, context.getString(R.string.zero_system_default))) +
                (200..1000 step 100).map { ListItem(it, fragment.intText(it, "ms")) } +
                ListItem(-1, context.getString(R.string.na))
        val current = fragment.pref.longTapTimeout()
        // No stored value, or a stored value absent from the rows such as 250, preselects the
        // not-set row, index 10.
        val selected = items.indexOfFirst { it.key == current }.let { if (it < 0) items.lastIndex else it }
        OpsaPicker.buildDialog(view.context, fragment.prefActivity.locale, items, { item, selectedNow ->
            PickedThirdIntPreference(fragment, represent)(item, selectedNow)
        }, selected).show()
    }
}

/**
 * Enter in the "other" editor of the path picker hands the typed text to the callback.
 */
class OtherValueKeyListener(
    private val dialog: AlertDialog,
    private val callback: (String?) -> Unit,
    private val editor: EditText
) : View.OnKeyListener {
    override fun onKey(v: View, keyCode: Int, event: KeyEvent): Boolean {
        // Only the release of Enter acts; other keys and the key-down event return false, so the
        // EditText handles them.
        if (keyCode != KeyEvent.KEYCODE_ENTER || event.action != KeyEvent.ACTION_UP) return false
        dialog.dismiss()
        // The dialog is closed before the callback gets the typed text, which may be empty.
        callback(editor.text.toString())
        return true
    }
}
