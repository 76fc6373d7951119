/*
 * Exposes one boolean preference from the builder, read again on each call and throwing through !!
 * when null. Nothing goes through the parcel, so rootBuilder must be set after restoring.
 */
package app.viewstate

import android.os.Parcel
import android.os.Parcelable

class ToggleState() : ItemViewConfig(), Parcelable {
    constructor(parcel: Parcel) : this() {
    }

    fun getToggled(): Boolean {
        return rootBuilder.preferences.togglePreference().toggleValue()!!
    }

    /**
     * Renamed because the property's getter would otherwise be isOn(), clashing with the function
     * isOn() below.
     */
    @get:JvmName("isOnValue")
    val isOn get() = getToggled()

    fun isOn() = getToggled()

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<ToggleState> {
            override fun createFromParcel(parcel: Parcel): ToggleState {
                return ToggleState(parcel)
            }

            override fun newArray(size: Int): Array<ToggleState?> {
                return arrayOfNulls(size)
            }
        }
    }
}
