/*
 * Exposes one boolean preference from the builder under two names and carries nothing through a
 * parcel, so rootBuilder must be set after restoring.
 */
package app.viewstate

import android.os.Parcel
import android.os.Parcelable

class FlagState() : ItemViewConfig(), Parcelable {
    constructor(parcel: Parcel) : this() {
    }

    fun getEnabledFlag(): Boolean {
        // Read again on every call; a null preference value throws through !!.
        return rootBuilder.preferences.enabledFlagPreference().enabledFlagValue()!!
    }

    fun isEnabled() = getEnabledFlag()

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<FlagState> {
            override fun createFromParcel(parcel: Parcel): FlagState {
                return FlagState(parcel)
            }

            override fun newArray(size: Int): Array<FlagState?> {
                return arrayOfNulls(size)
            }
        }
    }
}
