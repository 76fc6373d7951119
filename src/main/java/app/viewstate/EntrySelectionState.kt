/*
 * Tracks an optional selected entry and a selected flag, which several aliases read and write;
 * currentEntry and previewEntry share the one entry field. Clearing the flag through selected or
 * setPreviewVisible(false) also drops the entry.
 */
package app.viewstate

import android.os.Parcel
import android.os.Parcelable
import org.garvedor.opsa.model.Entry

class EntrySelectionState() : ItemViewConfig(), Parcelable {

    // Clearing the selection also drops the selected entry
    var selected = false
        set(value) {
            field = value
            if (!value) entry = null
        }

    var entry: Entry? = null

    /**
     * True if either an entry or the flag is set.
     */
    fun getHasSelection() = entry != null || selected

    constructor(parcel: Parcel) : this() {
        // The flag is read before the entry, so its setter cannot null the entry that was just
        // restored.
        selected = parcel.readByte() != 0.toByte()
        entry = parcel.readParcelable(Entry::class.java.classLoader)
    }

    val isEnabled get() = selected

    var currentEntry: Entry?
        get() = entry
        set(value) {
            entry = value
        }

    var previewEntry: Entry?
        get() = entry
        set(value) {
            entry = value
        }

    val isPreviewVisible get() = selected

    fun setPreviewVisible(visible: Boolean) {
        selected = visible
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // Writes getHasSelection rather than selected, so an entry saved with selected false comes
        // back with selected true.
        parcel.writeByte(if (getHasSelection()) 1 else 0)
        parcel.writeParcelable(entry, flags)
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<EntrySelectionState> {
            override fun createFromParcel(parcel: Parcel): EntrySelectionState {
                return EntrySelectionState(parcel)
            }

            override fun newArray(size: Int): Array<EntrySelectionState?> {
                return arrayOfNulls(size)
            }
        }
    }
}
