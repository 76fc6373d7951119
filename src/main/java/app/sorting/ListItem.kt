package app.sorting

/**
 * key holds the object that the row stands for, for example a Location.
 */
class ListItem(val key: Any, val name: String, val subtitle: String? = null,
               iconResId: Int? = null) {
    val iconResId: Int? = null
}
