/*
 * Holds no fields of its own and writes nothing to a parcel, so a restored instance is empty and
 * its inherited rootBuilder stays unassigned until it is set again.
 */
package app.viewstate

import android.os.Parcel
import android.os.Parcelable

class CharsetBuilder() : ItemViewConfig(), Parcelable {
    /**
     * Reads nothing, matching the empty writeToParcel.
     */
    constructor(parcel: Parcel) : this() {
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<CharsetBuilder> {
            override fun createFromParcel(parcel: Parcel): CharsetBuilder {
                return CharsetBuilder(parcel)
            }

            override fun newArray(size: Int): Array<CharsetBuilder?> {
                return arrayOfNulls(size)
            }
        }
    }
}
