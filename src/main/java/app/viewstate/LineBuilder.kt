/*
 * Carries no state: the parcel constructor reads nothing and writeToParcel writes nothing, so a
 * restored instance matches a new one, with rootBuilder still unassigned.
 */
package app.viewstate

import android.os.Parcel
import android.os.Parcelable

class LineBuilder() : ItemViewConfig(), Parcelable {
    constructor(parcel: Parcel) : this() {

    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<LineBuilder> {
            override fun createFromParcel(parcel: Parcel): LineBuilder {
                return LineBuilder(parcel)
            }

            override fun newArray(size: Int): Array<LineBuilder?> {
                return arrayOfNulls(size)
            }
        }
    }
}
