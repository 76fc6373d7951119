/*
 * Stores the widget-to-list mapping in preferences under "list_widget_id_<widgetId>" and tracks
 * registered widget ids as a string set under "active_list_widgets". JvmName exposes these
 * functions to Java as ListWidgetPrefs.
 */
@file:JvmName("ListWidgetPrefs")

package app.widget

import com.pixplicity.easyprefs.library.Prefs.getPreferences
import com.pixplicity.easyprefs.library.Prefs.getString
import com.pixplicity.easyprefs.library.Prefs.putString as saveString
import com.pixplicity.easyprefs.library.Prefs.putStringSet as saveStringSet

fun saveWidgetListId(widgetId: Int, listId: String) {
    saveString(widgetId.getWidgetIdKey(), listId)

    val widgetIds = getActiveWidgetIdStrings()
    // The set's plus builds a new set, so saving the same widget id twice leaves a single entry.
    saveStringSet("active_list_widgets", widgetIds + widgetId.toString())
}

fun getListId(widgetId: Int): String {
    // An unregistered widget id yields an empty string.
    return getString(widgetId.getWidgetIdKey(), "")
}

fun getActiveWidgetIdStrings(): Set<String> {
    return getPreferences().getStringSet("active_list_widgets", emptySet())
}

fun Int.getWidgetIdKey(): String {
    // Widget 7 maps to key "list_widget_id_7".
    return "list_widget_id_$this"
}
