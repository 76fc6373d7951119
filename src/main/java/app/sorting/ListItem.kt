package app.sorting

/**
 * key holds the object that the row stands for, for example a Location.
 */
class ListItem(@JvmField val key: Any, @JvmField val name: String, val subtitle: String? = null,
               iconResId: Int? = null) {
    val iconResId: Int? = iconResId

    @JvmField
    val value: Any = key

    @JvmField
    val title: String = name

    /**
     * The form the Java pickers call, with the mask of the arguments meant to keep their defaults
     * last (not needed here).
     */
    constructor(key: Any, name: String, subtitle: String?, iconResId: Int?, mask: Int) : this(key, name, subtitle, iconResId)
}
