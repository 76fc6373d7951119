/*
 * Resolves the author name from preferences. The value "auto" is replaced by the stored
 * device_owner_name, which is returned even if it is empty. An empty author becomes the localized
 * not_set text, and any other value is returned unchanged.
 */
package app.util

import android.annotation.SuppressLint
import app.backup.AppPreferences
import org.garvedor.dorronia.App
import org.garvedor.dorronia.R

object AuthorHelper {
    @SuppressLint("PrivateResource")
    @JvmStatic
    fun getAuthor(): String {
        var result = AppPreferences.getString("preference_author")
        if (result == "auto") {
            result = AppPreferences.getString("device_owner_name")
        } else if (result.isEmpty()) {
            result = App.getResourceString(R.string.not_set)
        }
        return result
    }
}
