/*
 * Reads sorting, view and visibility settings from the builder's preferences on every call and
 * keeps none itself, so nothing goes into the parcel. The many properties and functions are
 * aliases over five getters. EntryComparator reads the sort and direction modes through them.
 */
package app.viewstate

import android.os.Parcel
import android.os.Parcelable
import org.garvedor.opsa.model.InaccessibleEntryVisibility
import org.garvedor.opsa.model.SortDirectionMode
import org.garvedor.opsa.model.SortMode
import org.garvedor.opsa.model.ViewMode

class SortSettingsState() : ItemViewConfig(), Parcelable {
    constructor(parcel: Parcel) : this() {
    }

    fun getFlagEnabled(): Boolean {
        // Each getter throws through !! when its preference yields null, and needs rootBuilder
        // assigned.
        return rootBuilder.preferences.flagPreference().flagValue()!!
    }

    /**
     * The elvis reaches the preference only when dumbMode is false, since the if then yields null.
     */
    fun getInaccessibleVisibility(): InaccessibleEntryVisibility {
        // Dumb mode always hides inaccessible entries, otherwise the stored preference applies
        return (if (rootBuilder.dumbMode)
            InaccessibleEntryVisibility.Hide else null) ?: rootBuilder.preferences.inaccessibleVisibilityPreference()
            .inaccessibleVisibilityValue()!!
    }

    fun getViewMode(): ViewMode {
        return rootBuilder.preferences.viewModePreference().viewModeValue()!!
    }

    fun getSortMode(): SortMode {
        return rootBuilder.preferences.sortModePreference().sortModeValue()!!
    }

    fun getSortDirectionMode(): SortDirectionMode {
        return rootBuilder.preferences.sortDirectionPreference().sortDirectionValue()!!
    }

    /**
     * Renamed because the property's default getter getSortMode() would clash with the function
     * getSortMode(); viewMode below needs the same for getViewMode().
     */
    @get:JvmName("sortModeValue")
    val sortMode get() = getSortMode()

    /**
     * Its getter is getSortDirection(), which differs from getSortDirectionMode(), so no rename is
     * needed.
     */
    val sortDirection get() = getSortDirectionMode()

    @get:JvmName("viewModeValue")
    val viewMode get() = getViewMode()

    fun sortMode() = getSortMode()

    fun sortDirection() = getSortDirectionMode()

    fun viewMode() = getViewMode()

    val inaccessibleEntryVisibility get() = getInaccessibleVisibility()

    fun inaccessibleEntryVisibility() = getInaccessibleVisibility()

    /**
     * Whether a single tap selects an entry instead of opening it.
     */
    fun selectOnSingleTap() = getFlagEnabled()

    /**
     * Same flag as selectOnSingleTap.
     */
    val isAnySelectable get() = getFlagEnabled()

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<SortSettingsState> {
            override fun createFromParcel(parcel: Parcel): SortSettingsState {
                return SortSettingsState(parcel)
            }

            override fun newArray(size: Int): Array<SortSettingsState?> {
                return arrayOfNulls(size)
            }
        }
    }
}
