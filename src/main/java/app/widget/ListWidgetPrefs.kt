package app.widget

import shared.settings.prefs.store.getPreferences
import shared.settings.prefs.store.getString
import shared.settings.prefs.store.saveString
import shared.settings.prefs.store.saveStringSet

fun saveWidgetListId(widgetId: Int, listId: String) {
    saveString(widgetId.getWidgetIdKey(), listId)

    val widgetIds = getActiveWidgetIdStrings()
    // The stored value is a set, so saving an already active widget id again adds no duplicate.
    saveStringSet("active_list_widgets", widgetIds + widgetId.toString())
}

fun getListId(widgetId: Int): String {
    return getString(widgetId.getWidgetIdKey(), "")
}

fun getActiveWidgetIdStrings(): Set<String> {
    return getPreferences().getStringSet("active_list_widgets", emptySet())
}

/**
 * For example, widget 7 maps to the key "list_widget_id_7".
 */
fun Int.getWidgetIdKey(): String {
    return "list_widget_id_$this"
}
