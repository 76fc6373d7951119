/*
 * Answers whether the builder's label is empty, using isEmpty, so a label of only spaces counts as
 * typed, unlike StubState.hasQuery. Nothing goes through the parcel, so rootBuilder must be
 * assigned before use.
 */
package app.viewstate

import android.os.Parcel
import android.os.Parcelable

class EmptyState() : ItemViewConfig(), Parcelable {
    constructor(parcel: Parcel) : this() {
    }

    /**
     * True while no name has been typed.
     */
    fun isEmptyState() = rootBuilder.label.isEmpty()

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<EmptyState> {
            override fun createFromParcel(parcel: Parcel): EmptyState {
                return EmptyState(parcel)
            }

            override fun newArray(size: Int): Array<EmptyState?> {
                return arrayOfNulls(size)
            }
        }
    }
}
