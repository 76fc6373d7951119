/*
 * Describes a storage location and turns it into a picker item whose key is the location itself
 * and whose subtitle is its path.
 */
package app.sorting

import android.content.Context
import org.garvedor.opsa.model.LocationType

data class Location(val path: String, val type: LocationType, val pathName: String? = null) {
    fun toListItem(localizedContext: Context): ListItem {
        var name = localizedContext.getString(type.strResId)
        if (pathName != null) name += " ($pathName)"
        return ListItem(this, name, path)
    }
}
