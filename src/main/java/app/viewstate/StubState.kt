/*
 * Answers whether the builder's label holds a query, where isNotBlank makes a label of only spaces
 * count as none. Nothing goes through the parcel, so rootBuilder must be assigned again after
 * restoring.
 */
package app.viewstate

import android.os.Parcel
import android.os.Parcelable

class StubState() : ItemViewConfig(), Parcelable {
    constructor(parcel: Parcel) : this() {
    }

    /**
     * Whether a search narrows the list (the builder's label is used as the search term).
     */
    fun hasQuery() = rootBuilder.label.isNotBlank()

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<StubState> {
            override fun createFromParcel(parcel: Parcel): StubState {
                return StubState(parcel)
            }

            override fun newArray(size: Int): Array<StubState?> {
                return arrayOfNulls(size)
            }
        }
    }
}
