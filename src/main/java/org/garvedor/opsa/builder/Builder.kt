/*
 * Holds the configuration of a file picker and carries it between components as a Parcelable. It
 * is built with a PrefScope other than Client, and keeps mode enums, a locale, ten view-state
 * stores and a lazily created preferences object. It calls applyAll so each store configures the
 * builder, both after construction and after unparceling. Many members are alternate names that
 * return the builder itself, one of its stores, the preferences or the locale. writeToParcel and
 * createFromParcel must write and read the same fields in the same order.
 */
package org.garvedor.opsa.builder

import android.os.Parcel
import android.os.Environment
import android.os.Parcelable
import java.io.File
import java.util.function.Supplier
import java.util.Locale
import app.pref.ClientPreferences
import app.viewstate.ToggleState as CacheStore
import app.viewstate.DialogConfig as FieldStore
import app.viewstate.CharsetBuilder as IndexStore
import app.viewstate.SortSettingsState as KeyStore
import app.viewstate.LineBuilder as ListStore
import app.viewstate.EmptyState as ModelStore
import app.viewstate.EntrySelectionState as PageStore
import app.viewstate.StubState as QueryStore
import app.viewstate.FlagState as ResultStore
import app.viewstate.FileFilterState as TagStore
import app.viewstate.applyTo
import org.garvedor.opsa.OpsaLib
import org.garvedor.opsa.model.PrefScope
import org.garvedor.opsa.model.RWMode
import org.garvedor.opsa.model.ReturnExisting
import org.garvedor.opsa.model.SelectionMode
import org.garvedor.opsa.model.TargetMode
import org.garvedor.opsa.model.UserMode
import org.garvedor.opsa.pref._Preferences

class Builder(val prefScope: PrefScope) : Parcelable {

    constructor() : this(PrefScope.User)

    var label = ""

    var extras = ClientPreferences()

    /**
     * Reads OpsaLib.context, so OpsaLib.weakContext must be set and must still hold a context
     * before any Builder is constructed, including during unparceling.
     */
    var packageName: String? = OpsaLib.context.packageName

    /**
     * prefScope, extras, packageName and this name feed the lazily created prefs below, which
     * reads them only on first access, so later assignments do not change a preferences object
     * that already exists.
     */
    var prefFileName: String? = "default"

    //Preferences
    val prefs by lazy { _Preferences.create(prefScope, extras, packageName, prefFileName) }
    //Preferences

    init {
        // Rejects the Client scope with IllegalStateException; createFromParcel goes through this
        // constructor too, so a parcel naming Client fails to unparcel.
        check(prefScope != PrefScope.Client)
    }

    var userMode = UserMode.Normal

    var rwMode = RWMode.Open

    var selectionMode = SelectionMode.Multiple

    var targetMode = TargetMode.Both

    @JvmField
    var locale: Locale = Locale.getDefault()

    fun getLocale() = locale

    var fieldStore = FieldStore()
    var indexStore = IndexStore()
    var pageStore = PageStore()

    var tagStore = TagStore()
    var keyStore = KeyStore()
    var cacheStore = CacheStore()
    var listStore = ListStore()

    var resultStore = ResultStore()
    var modelStore = ModelStore()
    var queryStore = QueryStore()

    var returnExisting = ReturnExisting.Auto

    var dumbFlag = false

    /**
     * Property initializers and init blocks run in declaration order, so this block sees all ten
     * stores already created; moving it above their declarations would run applyAll before the
     * stores are assigned.
     */
    init {
        // Reset the defaults, then let every store configure this builder
        label = ""
        extras = ClientPreferences()
        applyAll()
    }

    /**
     * A Save always yields Single: rwMode Save with selectionMode Multiple resolves to Single,
     * while Open keeps whatever selectionMode holds.
     */
    fun resolveSelectionMode(): SelectionMode = (
            if (rwMode == RWMode.Save) SelectionMode.Single
            else selectionMode
            )

    /**
     * Depends on userMode alone, independent of dumbFlag.
     */
    val isDumbMode: Boolean get() = userMode == UserMode.Dumb

    /**
     * Hands this builder to each store's applyTo in a fixed order; it runs from the second init
     * block and again at the end of createFromParcel, after the stores have been replaced.
     */
    fun applyAll() {
        fieldStore.applyTo(this)
        indexStore.applyTo(this)
        cacheStore.applyTo(this)
        keyStore.applyTo(this)
        listStore.applyTo(this)
        pageStore.applyTo(this)
        modelStore.applyTo(this)
        tagStore.applyTo(this)
        resultStore.applyTo(this)
        queryStore.applyTo(this)
    }


    // Other names the picker's classes use for the members above.

    @JvmField
    val config: Builder = this

    val session: Builder get() = this

    val preferences get() = prefs

    /**
     * The preferences the client passed, handed to the preference screens.
     */
    val pref get() = extras

    val settings get() = prefs

    fun settings() = prefs

    val dumbMode get() = isDumbMode

    val appId get() = packageName

    val userId get() = prefFileName

    val charset get() = indexStore

    val itemViewConfig get() = keyStore

    val listSettings get() = keyStore

    val listOptions get() = keyStore

    val sortConfig get() = keyStore

    val mainList get() = keyStore

    val windowState get() = pageStore

    val handlers get() = pageStore

    val archiveFilter get() = tagStore

    val filter get() = tagStore.filter

    val inputState get() = modelStore

    val showFavorites get() = cacheStore

    val readOnlyLock get() = this

    /**
     * The read-only and charset options are locked only for a Save (dumbFlag), not by the breadcrumbs toggle of cacheStore.
     */
    fun isOn() = dumbFlag

    @get:JvmName("isOnValue")
    val isOn get() = dumbFlag

    val charsetDisabled get() = this

    val componentConfig get() = resultStore

    fun config() = this

    fun state() = this

    fun host() = this

    val options get() = this

    val style get() = this

    val readOnlyOption get() = this

    val archiveWrapper get() = this

    /**
     * Whether the picked file is opened read-only.
     */
    val isReadOnly get() = isSelected()

    val toolbarOption get() = this

    val storageAccess get() = this

    fun prefs() = prefs

    fun preferences() = prefs

    fun folderSettings() = prefs

    fun listPreferences() = prefs

    fun display() = prefs

    fun access() = prefs

    val access get() = prefs

    fun storage() = prefs

    fun general() = prefs

    val viewConfig get() = this

    val inaccessible get() = prefs

    fun options() = this

    /**
     * The preferences the gesture detector of a list row reads its timeouts from.
     */
    fun context() = prefs

    val filters get() = tagStore

    fun selectionMode() = resolveSelectionMode()

    /**
     * A restricted (dumb) picker hides the options a user could change.
     */
    @get:JvmName("isRestrictedValue")
    val isRestricted get() = isDumbMode

    fun isRestricted() = isDumbMode

    fun isLocked() = isDumbMode

    fun drawerLocked() = isDumbMode

    /**
     * Whether the read-only option is ticked.
     */
    fun isSelected() = prefs.effectiveOpenAsReadOnly()

    /**
     * The Supplier reads the preferences each time get is called, not when readOnly is fetched.
     */
    val readOnly get() = Supplier { prefs.effectiveOpenAsReadOnly() }

    val readOnlyUnavailable get() = !prefs.effectiveReadOnly()

    /**
     * Opening an entry on a tap (rather than selecting it).
     */
    val isSelectionMode get() = !keyStore.selectOnSingleTap()

    /**
     * Whether the picked entries must be writable.
     */
    val returnWritable get() = rwMode == RWMode.Save

    val theme get() = locale

    val historyKey get() = locale

    val charsetOption get() = locale

    val activity get() = prefs

    /**
     * Computed again from the current locale on every access.
     */
    val dialogTheme get() = app.attrs.dialogTheme(locale)

    @get:JvmName("targetValue")
    val target get() = lazyOf(Target(this))

    fun getTarget() = Target(this)

    fun getSortMode() = keyStore.getSortMode()

    fun getSortDirectionMode() = keyStore.getSortDirectionMode()

    /**
     * The home folder: the initial path of the preferences, else the external storage.
     */
    fun getRootDir() = rootDirectory

    /**
     * A null initial path falls back to the external storage directory; the value is recomputed on
     * every access, so it follows changes to the preferences.
     */
    val rootDirectory: File
        get() = prefs.effectiveInitialPath()?.let { File(it) } ?: Environment.getExternalStorageDirectory()

    /**
     * Enums are written by name and read back with valueOf, so a name with no matching constant
     * makes unparceling fail with IllegalArgumentException.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.run {
            writeString(prefScope.name)

            writeString(userMode.name)
            writeString(rwMode.name)
            // Writes the resolved mode, so a Save builder set to Multiple comes back as Single
            // after a round trip.
            writeString(resolveSelectionMode().name)
            writeString(targetMode.name)
            writeSerializable(locale)

            writeString(label)


            writeParcelable(fieldStore, flags)
            writeParcelable(indexStore, flags)
            writeParcelable(pageStore, flags)

            writeParcelable(tagStore, flags)
            writeParcelable(keyStore, flags)

            writeParcelable(cacheStore, flags)
            writeParcelable(listStore, flags)

            writeParcelable(resultStore, flags)
            writeParcelable(modelStore, flags)
            writeParcelable(queryStore, flags)

            writeString(returnExisting.name)

            // Stored as byte 1 or 0; reading treats any nonzero byte as true.
            writeByte(if (dumbFlag) 1 else 0)

            // Both strings may be null; writeString and readString carry null through.
            writeString(packageName)
            writeString(prefFileName)
            writeParcelable(extras, flags)
        }
    }

    /**
     * 0 declares no file descriptors among the written values.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Naming the companion CREATOR makes Kotlin emit the static CREATOR field that Parcelable
     * unmarshalling looks up.
     */
    companion object CREATOR : Parcelable.Creator<Builder> {
        override fun createFromParcel(parcel: Parcel): Builder {
            val prefScope = PrefScope.valueOf(parcel.readString()!!)
            // The constructor already runs applyAll on default stores; the values read below then
            // overwrite those defaults.
            val b = Builder(prefScope)

            b.userMode = UserMode.valueOf(parcel.readString()!!)
            b.rwMode = RWMode.valueOf(parcel.readString()!!)
            b.selectionMode = SelectionMode.valueOf(parcel.readString()!!)
            b.targetMode = TargetMode.valueOf(parcel.readString()!!)
            // readSerializable returns a plain object, so the cast throws if the slot held
            // something other than a Locale.
            b.locale = parcel.readSerializable() as Locale

            b.label = parcel.readString()!!

            // Each store is read with its own class's loader; the !! turns a null parcelable into
            // a NullPointerException.
            b.fieldStore = parcel.readParcelable(FieldStore::class.java.classLoader)!!
            b.indexStore = parcel.readParcelable(IndexStore::class.java.classLoader)!!
            b.pageStore = parcel.readParcelable(PageStore::class.java.classLoader)!!

            b.tagStore = parcel.readParcelable(TagStore::class.java.classLoader)!!
            b.keyStore = parcel.readParcelable(KeyStore::class.java.classLoader)!!
            b.cacheStore = parcel.readParcelable(CacheStore::class.java.classLoader)!!
            b.listStore = parcel.readParcelable(ListStore::class.java.classLoader)!!

            b.resultStore = parcel.readParcelable(ResultStore::class.java.classLoader)!!
            b.modelStore = parcel.readParcelable(ModelStore::class.java.classLoader)!!
            b.queryStore = parcel.readParcelable(QueryStore::class.java.classLoader)!!

            b.returnExisting = ReturnExisting.valueOf(parcel.readString()!!)

            b.dumbFlag = parcel.readByte() != 0.toByte()

            b.packageName = parcel.readString()
            b.prefFileName = parcel.readString()
            b.extras = parcel.readParcelable(ClientPreferences::class.java.classLoader)!!

            // Runs applyAll again so that the restored stores, rather than the defaults from
            // construction, configure the builder.
            b.applyAll()
            return b
        }

        override fun newArray(size: Int): Array<Builder?> {
            return arrayOfNulls<Builder>(size)
        }
    }
}
