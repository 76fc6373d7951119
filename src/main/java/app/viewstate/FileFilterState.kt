/*
 * Holds a file filter, a preselected name and an extension mode, and carries all three through a
 * parcel in the order filter, name, extensionMode, which createFromParcel must follow.
 */
package app.viewstate

import android.os.Parcel
import android.os.Parcelable
import org.garvedor.opsa.model.FileFilter
import org.garvedor.opsa.model.SaveExtensionMode

class FileFilterState : ItemViewConfig(), Parcelable {
    /**
     * Starts as the companion's empty filter, but the init block below runs after this and
     * replaces it.
     */
    var filter = emptyFilter
    var name = ""
    var extensionMode = SaveExtensionMode()

    val userMode get() = filter

    val companion get() = filter

    /**
     * Renamed on the JVM because the name property already generates a setName(String) setter with
     * the same signature.
     */
    @JvmName("selectName")
    fun setName(name: String) {
        this.name = name
    }

    /**
     * Preselects the filter called [name].
     */
    fun selectFilter(name: String) = setName(name)

    override fun describeContents() = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeParcelable(filter, flags)
        parcel.writeString(name)
        parcel.writeParcelable(extensionMode, flags)
    }

    companion object {
        private val emptyFilter: FileFilter
        @JvmField
        val CREATOR = object : Parcelable.Creator<FileFilterState> {

            override fun createFromParcel(parcel: Parcel) = FileFilterState().apply {
                filter = parcel.readParcelable(FileFilter::class.java.classLoader)!!
                name = parcel.readString()!!
                extensionMode = parcel.readParcelable(SaveExtensionMode::class.java.classLoader)!!
            }

            override fun newArray(size: Int) = arrayOfNulls<FileFilterState>(size)

        }

        init {
            emptyFilter = FileFilter.fromScript("")
        }
    }

    /**
     * For example, filters named a and b give the script a|b.
     */
    init {
        // By default every known filter is combined into one alternative
        filter = FileFilter.fromScript(FileFilter.allFilters.map { it.name }.joinToString("|"))
    }
}
