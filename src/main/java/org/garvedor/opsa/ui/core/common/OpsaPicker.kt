/*
 * Creates list-picker dialogs. The static overloads take the picker as their first argument, drop
 * `mask` and forward to the instance `buildDialog`. `buildDialog` checks its arguments and builds
 * an AlertDialog with a locale-dependent theme and the picker layout. It hands the items and
 * options to a show listener, links the dismiss callback and sets an inset background.
 * `showBooleanPicker` builds a yes/no list, optionally adds a third entry, and turns the pick into
 * a Boolean or null.
 */
package org.garvedor.opsa.ui.core.common

import android.content.Context
import android.graphics.drawable.InsetDrawable
import androidx.appcompat.app.AlertDialog
import app.sorting.ListItem
import app.attrs.dialogTheme
import app.ui.picker.widget.DismissCallbackListener
import app.ui.picker.widget.PickerDialogShowListener
import org.garvedor.dorronia.R
import java.util.Locale

object OpsaPicker {

    /**
     * The form the Java listeners call: the picker first, every argument given, and the mask of
     * the arguments they meant to leave at their defaults last (not needed here).
     */
    @JvmStatic
    fun buildDialog(
        picker: OpsaPicker, context: Context, locale: Locale, items: List<ListItem>,
        onPickedListener: (ListItem, Boolean) -> Unit, selectedIndex: Int, message: String?, canSelectMulti: Boolean,
        onMultiSelect: (() -> Unit)?, onChooserDismiss: (() -> Unit)?, switchText: String?, mask: Int
    ) = picker.buildDialog(context, locale, items, onPickedListener, selectedIndex, message, canSelectMulti, onMultiSelect, onChooserDismiss, switchText)

    /**
     * Same arguments as the static `buildDialog` above, passed straight through to it.
     */
    @JvmStatic
    fun createListPicker(
        picker: OpsaPicker, context: Context, locale: Locale, items: List<ListItem>,
        onPickedListener: (ListItem, Boolean) -> Unit, selectedIndex: Int, message: String?, canSelectMulti: Boolean,
        onMultiSelect: (() -> Unit)?, onChooserDismiss: (() -> Unit)?, switchText: String?, mask: Int
    ) = buildDialog(picker, context, locale, items, onPickedListener, selectedIndex, message, canSelectMulti, onMultiSelect, onChooserDismiss, switchText, mask)

    /**
     * Shorthand where `checked` becomes the preselected index and every other option keeps its
     * default.
     */
    fun buildDialog(context: Context, locale: Locale, data: List<ListItem>, callback: (ListItem, Boolean) -> Unit, checked: Int) =
        buildDialog(context, locale, data, callback, selectedIndex = checked)

    fun buildDialog(
        context: Context, locale: Locale,
        items: List<ListItem>,
        onPickedListener: (ListItem, Boolean) -> Unit,
        selectedIndex: Int = -1,
        message: String? = null,
        canSelectMulti: Boolean = false,
        onMultiSelect: (() -> Unit)? = null,
        onChooserDismiss: (() -> Unit)? = null,
        switchText: String? = null
    ): AlertDialog {
        // Both checks throw IllegalArgumentException on failure. With 3 items, `selectedIndex` may
        // be -1, where -1 means no preselection, up to 2.
        require(items.isNotEmpty())
        require(selectedIndex in -1..items.lastIndex)
        val builder = AlertDialog.Builder(context, dialogTheme(locale))
        builder.setView(R.layout.layout_dlg_picker)
        return builder.create().apply {
            // Items, message, switch text and callbacks are only handed to the show listener here;
            // it runs once the dialog is shown.
            setOnShowListener(
                PickerDialogShowListener(
                    this,
                    message,
                    switchText,
                    canSelectMulti,
                    onMultiSelect,
                    context,
                    items,
                    selectedIndex,
                    onPickedListener
                )
            )
            setOnDismissListener(DismissCallbackListener(onChooserDismiss))
            // The window may be null, in which case no background is set. The `InsetDrawable` pads
            // back_dialog by opsa_padding_2x on all sides.
            window?.setBackgroundDrawable(
                InsetDrawable(
                    context.resources.getDrawable(R.drawable.back_dialog),
                    context.resources.getDimensionPixelSize(R.dimen.opsa_padding_2x)
                )
            )
        }
    }

    /**
     * `localizedContext` supplies only the item labels, while `context` and `locale` build the
     * dialog. `selectedIndex` must lie within -1..1, or within -1..2 when `withNA` is set.
     */
    fun showBooleanPicker(localizedContext: Context, withNA: Boolean, selectedIndex: Int, context: Context, locale: Locale, handler: (Boolean?) -> Unit) {
        val items = mutableListOf<ListItem>().apply {
            add(ListItem(true, localizedContext.getString(R.string.yes)))
            add(ListItem(false, localizedContext.getString(R.string.no)))
            // This item's key is the Int 1 rather than a Boolean, so the `as? Boolean` cast below
            // hands null to the handler when it is picked.
            if (withNA) add(ListItem(1, localizedContext.getString(R.string.na)))
        }
        OpsaPicker.buildDialog(context, locale, items, { pickerItem, _ ->
            handler.invoke(pickerItem.key as? Boolean)
        }, selectedIndex).show()
    }
}
