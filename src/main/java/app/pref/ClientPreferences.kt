/*
 * Makes client-supplied preferences Parcelable so they can be passed in a Parcel, with
 * default-scope preferences as parent. writeToParcel emits a fixed positional sequence: 43 flags
 * as strings, the file filter, two texts, ten enum names, then three ints.
 * CREATOR.createFromParcel reads that sequence back in the same order into a new instance. Nothing
 * in the parcel marks field names or counts, so adding, removing or moving a value on one side
 * only shifts every later read and can make valueOf or readInt yield wrong values or throw.
 * Strings and enums keep null, while the three numbers use -1 for unset.
 */
package app.pref

import android.os.Parcel
import android.os.Parcelable
import org.garvedor.opsa.model.BackButtonBehavior
import org.garvedor.opsa.model.FileFilter
import org.garvedor.opsa.model.InaccessibleEntryVisibility
import org.garvedor.opsa.model.PrefScope
import org.garvedor.opsa.model.RememberLast
import org.garvedor.opsa.model.SAFRequestMode
import org.garvedor.opsa.model.SortDirectionMode
import org.garvedor.opsa.model.SortFolderMode
import org.garvedor.opsa.model.SortMode
import org.garvedor.opsa.model.SymlinksAcceptMode
import org.garvedor.opsa.model.ViewMode
import org.garvedor.opsa.pref._Preferences

/**
 * Represents preferences specified by client.
 */
class ClientPreferences : _Preferences(), Parcelable {
    override val scope: PrefScope = PrefScope.Client

    /**
     * Fetched once per instance, including instances built by createFromParcel; parent() returns
     * this same object.
     */
    val defaultPreferences = _Preferences.forScope(PrefScope.Default)

    override fun parent() = defaultPreferences

    // The write order has to match the read order in createFromParcel
    override fun writeToParcel(dest: Parcel, flags: Int) {
        // The string template never yields a null string, which the reader's !! depends on; a null
        // flag1 would be written as "null", which toBoolean turns into false, so it would arrive
        // as false rather than unset.
        dest.writeString("${flag1()}")

        // Flags 2 to 43 keep null: a null Boolean writes a null string, readString returns null
        // and ?.toBoolean leaves it null.
        dest.writeString(flag2()?.toString())
        dest.writeString(flag3()?.toString())
        dest.writeString(flag4()?.toString())
        dest.writeString(flag5()?.toString())
        dest.writeString(flag6()?.toString())
        dest.writeString(flag7()?.toString())
        dest.writeString(flag8()?.toString())
        dest.writeString(flag9()?.toString())
        dest.writeString(flag10()?.toString())
        dest.writeString(flag11()?.toString())
        dest.writeString(flag12()?.toString())
        dest.writeString(flag13()?.toString())
        dest.writeString(flag14()?.toString())
        dest.writeString(flag15()?.toString())
        dest.writeString(flag16()?.toString())
        dest.writeString(flag17()?.toString())
        dest.writeString(flag18()?.toString())
        dest.writeString(flag19()?.toString())
        dest.writeString(flag20()?.toString())
        dest.writeString(flag21()?.toString())
        dest.writeString(flag22()?.toString())
        dest.writeString(flag23()?.toString())
        dest.writeString(flag24()?.toString())
        dest.writeString(flag25()?.toString())
        dest.writeString(flag26()?.toString())
        dest.writeString(flag27()?.toString())
        dest.writeString(flag28()?.toString())
        dest.writeString(flag29()?.toString())
        dest.writeString(flag30()?.toString())
        dest.writeString(flag31()?.toString())
        dest.writeString(flag32()?.toString())
        dest.writeString(flag33()?.toString())
        dest.writeString(flag34()?.toString())
        dest.writeString(flag35()?.toString())
        dest.writeString(flag36()?.toString())
        dest.writeString(flag37()?.toString())
        dest.writeString(flag38()?.toString())
        dest.writeString(flag39()?.toString())
        dest.writeString(flag40()?.toString())
        dest.writeString(flag41()?.toString())
        dest.writeString(flag42()?.toString())
        dest.writeString(flag43()?.toString())

        // Localized filters are stored by name, the others by script
        dest.writeString(if (fileFilter()?.localizedNameResId != null) fileFilter()?.name else fileFilter()?.script)
        // Both texts are written as they are, so null survives the round trip.
        dest.writeString(text1())
        dest.writeString(text2())

        // Enums travel by name rather than ordinal, so reordering constants does not change what
        // is read, but a name with no matching constant makes the reader's valueOf throw.
        dest.writeString(backButtonBehavior()?.name)
        dest.writeString(rememberLast1()?.name)
        dest.writeString(rememberLast2()?.name)
        dest.writeString(inaccessibleEntryVisibility()?.name)
        dest.writeString(viewMode()?.name)
        dest.writeString(sortMode()?.name)
        dest.writeString(sortDirectionMode()?.name)
        dest.writeString(sortFolderMode()?.name)
        dest.writeString(symlinksAcceptMode()?.name)
        dest.writeString(safRequestMode()?.name)

        // -1 stands for an unset value
        dest.writeInt(number1() ?: -1)
        // A real value of -1 cannot be told apart from unset and is read back as null.
        dest.writeInt(number2() ?: -1)
        dest.writeInt(number3() ?: -1)
    }

    /**
     * Returns 0 because no file descriptors are written into the parcel.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Named CREATOR because the platform looks up a static CREATOR field on Parcelable classes;
     * each step below undoes one write in writeToParcel.
     */
    companion object CREATOR : Parcelable.Creator<ClientPreferences> {
        override fun createFromParcel(parcel: Parcel): ClientPreferences {
            // A fresh instance is filled only from the parcel, and each read consumes exactly one
            // entry in writer order.
            val prefs = ClientPreferences()
            // toBoolean returns true only for "true" in any letter case; any other string gives
            // false.
            prefs.setFlag1(parcel.readString()!!.toBoolean())
            // A null string leaves null, so a flag unset at write time is passed to its setter as
            // null.
            prefs.setFlag2(parcel.readString()?.toBoolean())
            prefs.setFlag3(parcel.readString()?.toBoolean())
            prefs.setFlag4(parcel.readString()?.toBoolean())
            prefs.setFlag5(parcel.readString()?.toBoolean())
            prefs.setFlag6(parcel.readString()?.toBoolean())
            prefs.setFlag7(parcel.readString()?.toBoolean())
            prefs.setFlag8(parcel.readString()?.toBoolean())
            prefs.setFlag9(parcel.readString()?.toBoolean())
            prefs.setFlag10(parcel.readString()?.toBoolean())
            prefs.setFlag11(parcel.readString()?.toBoolean())
            prefs.setFlag12(parcel.readString()?.toBoolean())
            prefs.setFlag13(parcel.readString()?.toBoolean())
            prefs.setFlag14(parcel.readString()?.toBoolean())
            prefs.setFlag15(parcel.readString()?.toBoolean())
            prefs.setFlag16(parcel.readString()?.toBoolean())
            prefs.setFlag17(parcel.readString()?.toBoolean())
            prefs.setFlag18(parcel.readString()?.toBoolean())
            prefs.setFlag19(parcel.readString()?.toBoolean())
            prefs.setFlag20(parcel.readString()?.toBoolean())
            prefs.setFlag21(parcel.readString()?.toBoolean())
            prefs.setFlag22(parcel.readString()?.toBoolean())
            prefs.setFlag23(parcel.readString()?.toBoolean())
            prefs.setFlag24(parcel.readString()?.toBoolean())
            prefs.setFlag25(parcel.readString()?.toBoolean())
            prefs.setFlag26(parcel.readString()?.toBoolean())
            prefs.setFlag27(parcel.readString()?.toBoolean())
            prefs.setFlag28(parcel.readString()?.toBoolean())
            prefs.setFlag29(parcel.readString()?.toBoolean())
            prefs.setFlag30(parcel.readString()?.toBoolean())
            prefs.setFlag31(parcel.readString()?.toBoolean())
            prefs.setFlag32(parcel.readString()?.toBoolean())
            prefs.setFlag33(parcel.readString()?.toBoolean())
            prefs.setFlag34(parcel.readString()?.toBoolean())
            prefs.setFlag35(parcel.readString()?.toBoolean())
            prefs.setFlag36(parcel.readString()?.toBoolean())
            prefs.setFlag37(parcel.readString()?.toBoolean())
            prefs.setFlag38(parcel.readString()?.toBoolean())
            prefs.setFlag39(parcel.readString()?.toBoolean())
            prefs.setFlag40(parcel.readString()?.toBoolean())
            prefs.setFlag41(parcel.readString()?.toBoolean())
            prefs.setFlag42(parcel.readString()?.toBoolean())
            prefs.setFlag43(parcel.readString()?.toBoolean())

            // On null the setter is not called; otherwise the string, a name for localized filters
            // or a script for the rest, goes to FilterItem.fromString with null as its second
            // argument.
            parcel.readString()?.let {
                prefs.setFileFilter(FileFilter.FilterItem.fromString(it, null))
            }
            prefs.setText1(parcel.readString())
            prefs.setText2(parcel.readString())

            // Each enum read skips its setter on null, and otherwise maps the name back with
            // valueOf, which throws IllegalArgumentException for an unknown name.
            parcel.readString()?.let {
                prefs.setBackButtonBehavior(BackButtonBehavior.valueOf(it))
            }
            parcel.readString()?.let {
                prefs.setRememberLast1(RememberLast.valueOf(it))
            }
            parcel.readString()?.let {
                prefs.setRememberLast2(RememberLast.valueOf(it))
            }
            parcel.readString()?.let {
                prefs.setInaccessibleEntryVisibility(InaccessibleEntryVisibility.valueOf(it))
            }
            parcel.readString()?.let {
                prefs.setViewMode(ViewMode.valueOf(it))
            }
            parcel.readString()?.let {
                prefs.setSortMode(SortMode.valueOf(it))
            }
            parcel.readString()?.let {
                prefs.setSortDirectionMode(SortDirectionMode.valueOf(it))
            }
            parcel.readString()?.let {
                prefs.setSortFolderMode(SortFolderMode.valueOf(it))
            }
            parcel.readString()?.let {
                prefs.setSymlinksAcceptMode(SymlinksAcceptMode.valueOf(it))
            }
            parcel.readString()?.let {
                prefs.setSafRequestMode(SAFRequestMode.valueOf(it))
            }
            // -1 maps back to null, and any other int, 0 included, is set unchanged: a null
            // number1 is written as -1 and read as null.
            parcel.readInt().let {
                prefs.setNumber1(if (it == -1) null else it)
            }
            parcel.readInt().let {
                prefs.setNumber2(if (it == -1) null else it)
            }
            parcel.readInt().let {
                prefs.setNumber3(if (it == -1) null else it)
            }
            return prefs
        }

        /**
         * Lets the platform allocate typed arrays; every entry starts as null.
         */
        override fun newArray(size: Int): Array<ClientPreferences?> {
            return arrayOfNulls(size)
        }
    }


}
