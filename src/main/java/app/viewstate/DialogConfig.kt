/*
 * Keeps the dialog's label and three icon resource ids, and carries them through a parcel.
 * writeToParcel and CREATOR.createFromParcel must handle the same fields in the same order: tag
 * byte, label, arrow, ok, cancel. The aliases below read or write these same four fields.
 * isEnabled asks the builder instead, so it needs rootBuilder to be set.
 */
package app.viewstate

import android.os.Parcel
import android.os.Parcelable
import org.garvedor.dorronia.R

class DialogConfig : ItemViewConfig(), Parcelable {
    /**
     * Holds either an Int resource id or a String; any other type makes writeToParcel throw a
     * ClassCastException.
     */
    var label: Any = R.string.open
    var arrowIcon: Int? = R.drawable.ic_arrow_main
    var okIcon: Int? = R.drawable.ic_ok
    var cancelIcon: Int? = R.drawable.ic_cancel
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // A leading byte marks whether the label is a string resource id (1) or plain text (0)
        if (label is Int) {
            parcel.writeByte(1)
            parcel.writeInt(label as Int)
        } else {
            parcel.writeByte(0)
            parcel.writeString(label as String)
        }
        // A missing icon is written as 0
        parcel.writeInt(arrowIcon ?: 0)
        parcel.writeInt(okIcon ?: 0)
        parcel.writeInt(cancelIcon ?: 0)
    }

    // Other names the action bar and the picker's hosts use for these values.

    var title: Any?
        get() = label
        set(value) {
            // Assigning null throws, since label cannot hold null.
            label = value!!
        }

    /**
     * Reading throws a ClassCastException while label holds a String.
     */
    var labelResId: Int
        get() = label as Int
        set(value) {
            label = value
        }

    val leftIcon get() = arrowIcon

    val submitIcon get() = okIcon

    val options get() = this

    val flags get() = this

    /**
     * Whether the action bar is shown.
     */
    val isEnabled: Boolean? get() = rootBuilder.prefs.effectiveActionBar()

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<DialogConfig> {
            override fun createFromParcel(parcel: Parcel): DialogConfig {
                return DialogConfig().apply {
                    label = if (parcel.readByte().toInt() == 1)
                        parcel.readInt() else parcel.readString()!!
                    arrowIcon = parcel.readInt()
                    // A written 0 turns back into null, so an icon set to null, such as okIcon,
                    // comes back from the parcel as null again.
                    if (arrowIcon == 0) arrowIcon = null
                    okIcon = parcel.readInt()
                    if (okIcon == 0) okIcon = null
                    cancelIcon = parcel.readInt()
                    if (cancelIcon == 0) cancelIcon = null
                }
            }

            override fun newArray(size: Int): Array<DialogConfig?> {
                return arrayOfNulls(size)
            }
        }
    }
}
