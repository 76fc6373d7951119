/*
 * Parcelable pair of an optional extension string and a SkipCondition. writeToParcel writes the
 * extension with writeValue, so null survives, and then the condition's constant name.
 * createFromParcel reads both back in that same order and trims a non-null extension.
 */
package org.garvedor.opsa.model

import android.os.Parcel
import android.os.Parcelable

class SaveExtensionMode() : Parcelable {

    var extension: String? = "".trim()
    var skipCondition = SkipCondition.IfSame

    enum class SkipCondition {
        None, IfAlreadyHasPeriod, IfSame
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeValue(extension)
        parcel.writeString(skipCondition.name)
    }

    override fun describeContents() = 0

    companion object CREATOR : Parcelable.Creator<SaveExtensionMode> {
        override fun createFromParcel(parcel: Parcel) = SaveExtensionMode().also {
            // Must be read in the same order writeToParcel wrote, extension first.
            it.extension = parcel.readValue(String::class.java.classLoader) as String?
            if (it.extension != null) {
                it.extension = it.extension!!.trim()
            }
            // The constant is looked up by name, so renaming a SkipCondition breaks previously
            // written parcels; a null string fails the !! check.
            it.skipCondition = SkipCondition.valueOf(parcel.readString()!!)
        }

        override fun newArray(size: Int) = arrayOfNulls<SaveExtensionMode>(size)
    }
}
