/*
 * Defines one scope of the picker's settings, together with the lookup that resolves a setting
 * across scopes. Most settings follow one pattern: a raw getter reads this scope only, a setter
 * writes this scope through put, a Source function walks chain() for the first scope holding a
 * value, and an effective getter reads that scope. A long run of alias members forwards to these
 * under the names other classes use; some aliases give raw values and others give effective ones.
 * The companion holds the shared state: a context that falls back to OpsaLib's, the settings
 * folders and files, the session maps, and the forScope factory.
 */
package org.garvedor.opsa.pref

import android.content.Context
import android.os.Environment
import android.view.ViewConfiguration
import app.pref.AppPreferences
import app.pref.BuiltInPreferences
import app.pref.ClientPreferences
import app.pref.DefaultPreferences
import app.pref.FilePrefs
import app.pref.OverridePreferences
import app.pref.UserAppPrefs
import java.io.File
import org.garvedor.opsa.OpsaLib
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

/**
 * One layer of the picker's preferences. Each scope keeps only the values set in it (null = not
 * set here); a value is resolved by asking this scope, then its parents, down to [BuiltInPreferences],
 * which answers with the built-in defaults. File-backed scopes store their values as XML properties
 * through [FilePrefs]; Client and BuiltIn have no file and keep them in memory.
 */
abstract class _Preferences(vararg files: File) : FilePrefs(*files) {

    /**
     * Decides which branch the bool, int, string and enum helpers take. It also decides whether an
     * Override layer is put in front of this scope's chain.
     */
    abstract val scope: PrefScope

    /**
     * The App-scope preferences a User scope falls back to; null for the other scopes.
     */
    open val appPrefs: _Preferences? = null

    /**
     * The next scope asked when this one has no value.
     */
    open fun parent(): _Preferences? = appPrefs

    fun scope(): PrefScope = scope

    /**
     * Override preferences come before every app and user scope.
     */
    private val overrides: _Preferences? by lazy {
        // Built lazily, so an App or User instance creates its Override scope once, on the first
        // chain() call, and reuses it afterwards. Every other scope gets null here, so no override
        // layer comes before it.
        if (scope == PrefScope.App || scope == PrefScope.User) forScope(PrefScope.Override, ClientPreferences()) else null
    }

    /**
     * The scopes a value is looked up in, first to last. Scopes switched off with [use] are
     * skipped; BuiltIn always answers.
     */
    private fun chain(): List<_Preferences> {
        // Order matters: the first scope in this list that has a value wins in source().
        val list = ArrayList<_Preferences>()
        // The override layer is added only if its own use flag is not false.
        overrides?.let { if (it.isUsed()) list.add(it) }
        var p: _Preferences? = this
        while (p != null) {
            // A scope whose use flag is false is left out, but the loop still follows its parent,
            // so switching off a middle scope does not cut off the scopes behind it. The parent
            // links must end in null; a cycle would keep this loop running.
            if (p.scope == PrefScope.BuiltIn || p.isUsed()) list.add(p)
            p = p.parent()
        }
        return list
    }

    /**
     * The first scope of the chain whose [get] gives a value, or the BuiltIn scope.
     */
    protected fun source(get: (_Preferences) -> Any?): _Preferences =
        chain().firstOrNull { get(it) != null } ?: forScope(PrefScope.BuiltIn)

    /**
     * On BuiltIn the helpers below never read storage and answer with the default passed in.
     */
    private fun builtIn() = scope == PrefScope.BuiltIn

    /**
     * On other scopes the result is whatever getBoolean stores under the key, and null there means
     * unset here.
     */
    protected fun bool(key: String, default: Boolean): Boolean? = if (builtIn()) default else getBoolean(key)

    protected fun int(key: String, default: Int): Int? = if (builtIn()) default else getInt(key)

    /**
     * Has no default, so BuiltIn answers null. A string setting that no scope sets therefore
     * resolves to null.
     */
    protected fun string(key: String): String? = if (builtIn()) null else getString(key)

    /**
     * Values are stored by constant name and matched exactly. A stored "ListView" gives
     * ViewMode.ListView, but "listview" matches nothing and yields null, so the lookup moves on as
     * if the value were unset.
     */
    protected inline fun <reified T : Enum<T>> enum(key: String, default: T): T? =
        if (scope == PrefScope.BuiltIn) default
        else getString(key)?.let { name -> enumValues<T>().firstOrNull { it.name == name } }

    /**
     * Whether this scope takes part in the lookup.
     */
    fun isUsed() = use() ?: true

    /**
     * The path the picker was left at, kept when the last path is remembered permanently.
     */
    fun lastPath(): String? = string("pref_key_last_path")

    /**
     * Unlike most settings, the last path has no Source or effective getter: lastPath reads this
     * scope only.
     */
    fun setLastPath(path: String?) = put("pref_key_last_path", path)

    /**
     * Sets the path the picker opens at.
     */
    fun setStartPath(path: String?) = setInitialPath(path)

    /**
     * A built-in filter is stored by its name, any other by its script.
     */
    private fun getDefaultFilterValue(): FileFilter.FilterItem? =
        string("pref_key_defaultFilter")?.let { text ->
            FileFilter.allFilters.firstOrNull { it.name == text } ?: FileFilter.FilterItem.parse(text)
        }

    /**
     * Read only from this scope by isUsed, so an unset flag counts as switched on.
     */
    fun use(): Boolean? = bool("pref_key_use", true)

    fun setUse(value: Boolean?) = put("pref_key_use", value)

    /**
     * chain() already leaves out scopes whose flag is false, so this returns the first scope whose
     * flag is explicitly true. Failing that it returns the BuiltIn scope.
     */
    fun useSource() = source { it.use() }

    /**
     * The flagN and setFlagN pairs forward to the named raw getter and setter, so they read or
     * write this scope only, not the resolved value.
     */
    fun flag1() = use()

    fun setFlag1(value: Boolean?) = setUse(value)

    /**
     * Raw value of this scope: the default on BuiltIn, otherwise the stored value or null.
     */
    fun showExtensionAsType(): Boolean? = bool("pref_key_showExtensionAsType", false)

    /**
     * Writes to this scope only; values set in the other scopes stay as they are.
     */
    fun setShowExtensionAsType(value: Boolean?) = put("pref_key_showExtensionAsType", value)

    fun showExtensionAsTypeSource() = source { it.showExtensionAsType() }

    /**
     * Example: Override unset, User storing false and App storing true. The Source finds User
     * first, so the result is false. The trailing ?: false applies only if the chosen scope
     * answers null.
     */
    fun effectiveShowExtensionAsType(): Boolean = showExtensionAsTypeSource().showExtensionAsType() ?: false

    fun flag2() = showExtensionAsType()

    fun setFlag2(value: Boolean?) = setShowExtensionAsType(value)

    fun showParentEntry(): Boolean? = bool("pref_key_showParentEntry", false)

    fun setShowParentEntry(value: Boolean?) = put("pref_key_showParentEntry", value)

    fun showParentEntrySource() = source { it.showParentEntry() }

    fun effectiveShowParentEntry(): Boolean = showParentEntrySource().showParentEntry() ?: false

    fun flag3() = showParentEntry()

    fun setFlag3(value: Boolean?) = setShowParentEntry(value)

    fun actionBar(): Boolean? = bool("pref_key_actionBar", true)

    fun setActionBar(value: Boolean?) = put("pref_key_actionBar", value)

    fun actionBarSource() = source { it.actionBar() }

    fun effectiveActionBar(): Boolean = actionBarSource().actionBar() ?: true

    fun flag4() = actionBar()

    fun setFlag4(value: Boolean?) = setActionBar(value)

    fun toolbar(): Boolean? = bool("pref_key_toolbar", true)

    fun setToolbar(value: Boolean?) = put("pref_key_toolbar", value)

    fun toolbarSource() = source { it.toolbar() }

    fun effectiveToolbar(): Boolean = toolbarSource().toolbar() ?: true

    fun flag5() = toolbar()

    fun setFlag5(value: Boolean?) = setToolbar(value)

    fun breadcrumbs(): Boolean? = bool("pref_key_breadcrumbs", true)

    fun setBreadcrumbs(value: Boolean?) = put("pref_key_breadcrumbs", value)

    fun breadcrumbsSource() = source { it.breadcrumbs() }

    fun effectiveBreadcrumbs(): Boolean = breadcrumbsSource().breadcrumbs() ?: true

    fun flag6() = breadcrumbs()

    fun setFlag6(value: Boolean?) = setBreadcrumbs(value)

    fun breadcrumbsOnlyFolder(): Boolean? = bool("pref_key_breadcrumbsOnlyFolder", false)

    fun setBreadcrumbsOnlyFolder(value: Boolean?) = put("pref_key_breadcrumbsOnlyFolder", value)

    fun breadcrumbsOnlyFolderSource() = source { it.breadcrumbsOnlyFolder() }

    fun effectiveBreadcrumbsOnlyFolder(): Boolean = breadcrumbsOnlyFolderSource().breadcrumbsOnlyFolder() ?: false

    fun flag7() = breadcrumbsOnlyFolder()

    fun setFlag7(value: Boolean?) = setBreadcrumbsOnlyFolder(value)

    fun breadcrumbsInputAvailable(): Boolean? = bool("pref_key_breadcrumbsInputAvailable", true)

    fun setBreadcrumbsInputAvailable(value: Boolean?) = put("pref_key_breadcrumbsInputAvailable", value)

    fun breadcrumbsInputAvailableSource() = source { it.breadcrumbsInputAvailable() }

    fun effectiveBreadcrumbsInputAvailable(): Boolean = breadcrumbsInputAvailableSource().breadcrumbsInputAvailable() ?: true

    fun flag8() = breadcrumbsInputAvailable()

    fun setFlag8(value: Boolean?) = setBreadcrumbsInputAvailable(value)

    fun mountPointStatus(): Boolean? = bool("pref_key_mountPointStatus", false)

    fun setMountPointStatus(value: Boolean?) = put("pref_key_mountPointStatus", value)

    fun mountPointStatusSource() = source { it.mountPointStatus() }

    fun effectiveMountPointStatus(): Boolean = mountPointStatusSource().mountPointStatus() ?: false

    fun flag9() = mountPointStatus()

    fun setFlag9(value: Boolean?) = setMountPointStatus(value)

    fun nameInput(): Boolean? = bool("pref_key_nameInput", true)

    fun setNameInput(value: Boolean?) = put("pref_key_nameInput", value)

    fun nameInputSource() = source { it.nameInput() }

    fun effectiveNameInput(): Boolean = nameInputSource().nameInput() ?: true

    fun flag10() = nameInput()

    fun setFlag10(value: Boolean?) = setNameInput(value)

    fun nameInputAutoCompletion(): Boolean? = bool("pref_key_nameInputAutoCompletion", true)

    fun setNameInputAutoCompletion(value: Boolean?) = put("pref_key_nameInputAutoCompletion", value)

    fun nameInputAutoCompletionSource() = source { it.nameInputAutoCompletion() }

    fun effectiveNameInputAutoCompletion(): Boolean = nameInputAutoCompletionSource().nameInputAutoCompletion() ?: true

    fun flag11() = nameInputAutoCompletion()

    fun setFlag11(value: Boolean?) = setNameInputAutoCompletion(value)

    fun nameInputAutoCreate(): Boolean? = bool("pref_key_nameInputAutoCreate", true)

    fun setNameInputAutoCreate(value: Boolean?) = put("pref_key_nameInputAutoCreate", value)

    fun nameInputAutoCreateSource() = source { it.nameInputAutoCreate() }

    fun effectiveNameInputAutoCreate(): Boolean = nameInputAutoCreateSource().nameInputAutoCreate() ?: true

    fun flag12() = nameInputAutoCreate()

    fun setFlag12(value: Boolean?) = setNameInputAutoCreate(value)

    fun filterSelector(): Boolean? = bool("pref_key_filterSelector", true)

    fun setFilterSelector(value: Boolean?) = put("pref_key_filterSelector", value)

    fun filterSelectorSource() = source { it.filterSelector() }

    fun effectiveFilterSelector(): Boolean = filterSelectorSource().filterSelector() ?: true

    fun flag13() = filterSelector()

    fun setFlag13(value: Boolean?) = setFilterSelector(value)

    fun filteringByInput(): Boolean? = bool("pref_key_filteringByInput", true)

    fun setFilteringByInput(value: Boolean?) = put("pref_key_filteringByInput", value)

    fun filteringByInputSource() = source { it.filteringByInput() }

    fun effectiveFilteringByInput(): Boolean = filteringByInputSource().filteringByInput() ?: true

    fun flag14() = filteringByInput()

    fun setFlag14(value: Boolean?) = setFilteringByInput(value)

    fun charset(): Boolean? = bool("pref_key_charset", true)

    fun setCharset(value: Boolean?) = put("pref_key_charset", value)

    fun charsetSource() = source { it.charset() }

    fun effectiveCharset(): Boolean = charsetSource().charset() ?: true

    fun flag15() = charset()

    fun setFlag15(value: Boolean?) = setCharset(value)

    fun charsetAutoAvailable(): Boolean? = bool("pref_key_charsetAutoAvailable", true)

    fun setCharsetAutoAvailable(value: Boolean?) = put("pref_key_charsetAutoAvailable", value)

    fun charsetAutoAvailableSource() = source { it.charsetAutoAvailable() }

    fun effectiveCharsetAutoAvailable(): Boolean = charsetAutoAvailableSource().charsetAutoAvailable() ?: true

    fun flag16() = charsetAutoAvailable()

    fun setFlag16(value: Boolean?) = setCharsetAutoAvailable(value)

    fun charsetAutoDetection(): Boolean? = bool("pref_key_charsetAutoDetection", true)

    fun setCharsetAutoDetection(value: Boolean?) = put("pref_key_charsetAutoDetection", value)

    fun charsetAutoDetectionSource() = source { it.charsetAutoDetection() }

    fun effectiveCharsetAutoDetection(): Boolean = charsetAutoDetectionSource().charsetAutoDetection() ?: true

    fun flag17() = charsetAutoDetection()

    fun setFlag17(value: Boolean?) = setCharsetAutoDetection(value)

    fun charsetTest(): Boolean? = bool("pref_key_charsetTest", true)

    fun setCharsetTest(value: Boolean?) = put("pref_key_charsetTest", value)

    fun charsetTestSource() = source { it.charsetTest() }

    fun effectiveCharsetTest(): Boolean = charsetTestSource().charsetTest() ?: true

    fun flag18() = charsetTest()

    fun setFlag18(value: Boolean?) = setCharsetTest(value)

    fun lineBreak(): Boolean? = bool("pref_key_lineBreak", true)

    fun setLineBreak(value: Boolean?) = put("pref_key_lineBreak", value)

    fun lineBreakSource() = source { it.lineBreak() }

    fun effectiveLineBreak(): Boolean = lineBreakSource().lineBreak() ?: true

    fun flag19() = lineBreak()

    fun setFlag19(value: Boolean?) = setLineBreak(value)

    fun lineBreakAutoAvailable(): Boolean? = bool("pref_key_lineBreakAutoAvailable", true)

    fun setLineBreakAutoAvailable(value: Boolean?) = put("pref_key_lineBreakAutoAvailable", value)

    fun lineBreakAutoAvailableSource() = source { it.lineBreakAutoAvailable() }

    fun effectiveLineBreakAutoAvailable(): Boolean = lineBreakAutoAvailableSource().lineBreakAutoAvailable() ?: true

    fun flag20() = lineBreakAutoAvailable()

    fun setFlag20(value: Boolean?) = setLineBreakAutoAvailable(value)

    fun lineBreakAutoDetection(): Boolean? = bool("pref_key_lineBreakAutoDetection", true)

    fun setLineBreakAutoDetection(value: Boolean?) = put("pref_key_lineBreakAutoDetection", value)

    fun lineBreakAutoDetectionSource() = source { it.lineBreakAutoDetection() }

    fun effectiveLineBreakAutoDetection(): Boolean = lineBreakAutoDetectionSource().lineBreakAutoDetection() ?: true

    fun flag21() = lineBreakAutoDetection()

    fun setFlag21(value: Boolean?) = setLineBreakAutoDetection(value)

    fun binaryTest(): Boolean? = bool("pref_key_binaryTest", true)

    fun setBinaryTest(value: Boolean?) = put("pref_key_binaryTest", value)

    fun binaryTestSource() = source { it.binaryTest() }

    fun effectiveBinaryTest(): Boolean = binaryTestSource().binaryTest() ?: true

    fun flag22() = binaryTest()

    fun setFlag22(value: Boolean?) = setBinaryTest(value)

    fun readOnly(): Boolean? = bool("pref_key_readOnly", true)

    fun setReadOnly(value: Boolean?) = put("pref_key_readOnly", value)

    fun readOnlySource() = source { it.readOnly() }

    fun effectiveReadOnly(): Boolean = readOnlySource().readOnly() ?: true

    fun flag23() = readOnly()

    fun setFlag23(value: Boolean?) = setReadOnly(value)

    fun readOnlyCheck(): Boolean? = bool("pref_key_readOnlyCheck", true)

    fun setReadOnlyCheck(value: Boolean?) = put("pref_key_readOnlyCheck", value)

    fun readOnlyCheckSource() = source { it.readOnlyCheck() }

    /**
     * This key has only a raw getter and a Source. To resolve it, read
     * readOnlyCheckSource().readOnlyCheck().
     */
    fun flag24() = readOnlyCheck()

    fun setFlag24(value: Boolean?) = setReadOnlyCheck(value)

    fun mainList(): Boolean? = bool("pref_key_mainList", true)

    fun setMainList(value: Boolean?) = put("pref_key_mainList", value)

    fun mainListSource() = source { it.mainList() }

    fun effectiveMainList(): Boolean = mainListSource().mainList() ?: true

    fun flag25() = mainList()

    fun setFlag25(value: Boolean?) = setMainList(value)

    fun showFolder(): Boolean? = bool("pref_key_showFolder", true)

    fun setShowFolder(value: Boolean?) = put("pref_key_showFolder", value)

    fun showFolderSource() = source { it.showFolder() }

    /**
     * As with the read-only check, resolve this key with showFolderSource().showFolder().
     */
    fun flag26() = showFolder()

    fun setFlag26(value: Boolean?) = setShowFolder(value)

    fun showHidden(): Boolean? = bool("pref_key_showHidden", false)

    fun setShowHidden(value: Boolean?) = put("pref_key_showHidden", value)

    fun showHiddenSource() = source { it.showHidden() }

    /**
     * StorageManager leaves out names that start with a dot unless this resolves to true.
     */
    fun effectiveShowHidden(): Boolean = showHiddenSource().showHidden() ?: false

    fun flag27() = showHidden()

    fun setFlag27(value: Boolean?) = setShowHidden(value)

    fun singleTapOnly(): Boolean? = bool("pref_key_singleTapOnly", false)

    fun setSingleTapOnly(value: Boolean?) = put("pref_key_singleTapOnly", value)

    fun singleTapOnlySource() = source { it.singleTapOnly() }

    fun effectiveSingleTapOnly(): Boolean = singleTapOnlySource().singleTapOnly() ?: false

    fun flag28() = singleTapOnly()

    fun setFlag28(value: Boolean?) = setSingleTapOnly(value)

    fun contextMenu(): Boolean? = bool("pref_key_contextMenu", true)

    fun setContextMenu(value: Boolean?) = put("pref_key_contextMenu", value)

    fun contextMenuSource() = source { it.contextMenu() }

    fun effectiveContextMenu(): Boolean = contextMenuSource().contextMenu() ?: true

    fun flag29() = contextMenu()

    fun setFlag29(value: Boolean?) = setContextMenu(value)

    fun inaccessibleAcceptable(): Boolean? = bool("pref_key_inaccessibleAcceptable", false)

    fun setInaccessibleAcceptable(value: Boolean?) = put("pref_key_inaccessibleAcceptable", value)

    fun inaccessibleAcceptableSource() = source { it.inaccessibleAcceptable() }

    fun effectiveInaccessibleAcceptable(): Boolean = inaccessibleAcceptableSource().inaccessibleAcceptable() ?: false

    fun flag30() = inaccessibleAcceptable()

    fun setFlag30(value: Boolean?) = setInaccessibleAcceptable(value)

    fun specialAcceptable(): Boolean? = bool("pref_key_specialAcceptable", false)

    fun setSpecialAcceptable(value: Boolean?) = put("pref_key_specialAcceptable", value)

    fun specialAcceptableSource() = source { it.specialAcceptable() }

    fun effectiveSpecialAcceptable(): Boolean = specialAcceptableSource().specialAcceptable() ?: false

    fun flag31() = specialAcceptable()

    fun setFlag31(value: Boolean?) = setSpecialAcceptable(value)

    fun allowSu(): Boolean? = bool("pref_key_allowSu", false)

    fun setAllowSu(value: Boolean?) = put("pref_key_allowSu", value)

    fun allowSuSource() = source { it.allowSu() }

    /**
     * StorageManager lists a folder it cannot read through su only when this resolves to true. The
     * same key backs useRoot, isElevated, fallbackReadEnabled, storageAccess, isRootAllowed and
     * rootEnabled.
     */
    fun effectiveAllowSu(): Boolean = allowSuSource().allowSu() ?: false

    fun flag32() = allowSu()

    fun setFlag32(value: Boolean?) = setAllowSu(value)

    fun toolbarUp(): Boolean? = bool("pref_key_toolbarUp", true)

    fun setToolbarUp(value: Boolean?) = put("pref_key_toolbarUp", value)

    fun toolbarUpSource() = source { it.toolbarUp() }

    fun effectiveToolbarUp(): Boolean = toolbarUpSource().toolbarUp() ?: true

    fun flag33() = toolbarUp()

    fun setFlag33(value: Boolean?) = setToolbarUp(value)

    fun toolbarBack(): Boolean? = bool("pref_key_toolbarBack", true)

    fun setToolbarBack(value: Boolean?) = put("pref_key_toolbarBack", value)

    fun toolbarBackSource() = source { it.toolbarBack() }

    fun effectiveToolbarBack(): Boolean = toolbarBackSource().toolbarBack() ?: true

    fun flag34() = toolbarBack()

    fun setFlag34(value: Boolean?) = setToolbarBack(value)

    fun toolbarNext(): Boolean? = bool("pref_key_toolbarNext", true)

    fun setToolbarNext(value: Boolean?) = put("pref_key_toolbarNext", value)

    fun toolbarNextSource() = source { it.toolbarNext() }

    fun effectiveToolbarNext(): Boolean = toolbarNextSource().toolbarNext() ?: true

    fun flag35() = toolbarNext()

    fun setFlag35(value: Boolean?) = setToolbarNext(value)

    fun toolbarCreate(): Boolean? = bool("pref_key_toolbarCreate", true)

    fun setToolbarCreate(value: Boolean?) = put("pref_key_toolbarCreate", value)

    fun toolbarCreateSource() = source { it.toolbarCreate() }

    fun effectiveToolbarCreate(): Boolean = toolbarCreateSource().toolbarCreate() ?: true

    fun flag36() = toolbarCreate()

    fun setFlag36(value: Boolean?) = setToolbarCreate(value)

    fun toolbarSelectAll(): Boolean? = bool("pref_key_toolbarSelectAll", true)

    fun setToolbarSelectAll(value: Boolean?) = put("pref_key_toolbarSelectAll", value)

    fun toolbarSelectAllSource() = source { it.toolbarSelectAll() }

    fun effectiveToolbarSelectAll(): Boolean = toolbarSelectAllSource().toolbarSelectAll() ?: true

    fun flag37() = toolbarSelectAll()

    fun setFlag37(value: Boolean?) = setToolbarSelectAll(value)

    fun toolbarInvertSelection(): Boolean? = bool("pref_key_toolbarInvertSelection", true)

    fun setToolbarInvertSelection(value: Boolean?) = put("pref_key_toolbarInvertSelection", value)

    fun toolbarInvertSelectionSource() = source { it.toolbarInvertSelection() }

    fun effectiveToolbarInvertSelection(): Boolean = toolbarInvertSelectionSource().toolbarInvertSelection() ?: true

    fun flag38() = toolbarInvertSelection()

    fun setFlag38(value: Boolean?) = setToolbarInvertSelection(value)

    fun toolbarSortMode(): Boolean? = bool("pref_key_toolbarSortMode", true)

    fun setToolbarSortMode(value: Boolean?) = put("pref_key_toolbarSortMode", value)

    fun toolbarSortModeSource() = source { it.toolbarSortMode() }

    fun effectiveToolbarSortMode(): Boolean = toolbarSortModeSource().toolbarSortMode() ?: true

    fun flag39() = toolbarSortMode()

    fun setFlag39(value: Boolean?) = setToolbarSortMode(value)

    fun toolbarViewMode(): Boolean? = bool("pref_key_toolbarViewMode", true)

    fun setToolbarViewMode(value: Boolean?) = put("pref_key_toolbarViewMode", value)

    fun toolbarViewModeSource() = source { it.toolbarViewMode() }

    fun effectiveToolbarViewMode(): Boolean = toolbarViewModeSource().toolbarViewMode() ?: true

    fun flag40() = toolbarViewMode()

    fun setFlag40(value: Boolean?) = setToolbarViewMode(value)

    fun toolbarSetAsHome(): Boolean? = bool("pref_key_toolbarSetAsHome", true)

    fun setToolbarSetAsHome(value: Boolean?) = put("pref_key_toolbarSetAsHome", value)

    fun toolbarSetAsHomeSource() = source { it.toolbarSetAsHome() }

    fun effectiveToolbarSetAsHome(): Boolean = toolbarSetAsHomeSource().toolbarSetAsHome() ?: true

    fun flag41() = toolbarSetAsHome()

    fun setFlag41(value: Boolean?) = setToolbarSetAsHome(value)

    fun toolbarPreview(): Boolean? = bool("pref_key_toolbarPreview", true)

    fun setToolbarPreview(value: Boolean?) = put("pref_key_toolbarPreview", value)

    fun toolbarPreviewSource() = source { it.toolbarPreview() }

    fun effectiveToolbarPreview(): Boolean = toolbarPreviewSource().toolbarPreview() ?: true

    fun flag42() = toolbarPreview()

    fun setFlag42(value: Boolean?) = setToolbarPreview(value)

    fun toolbarPreferences(): Boolean? = bool("pref_key_toolbarPreferences", true)

    fun setToolbarPreferences(value: Boolean?) = put("pref_key_toolbarPreferences", value)

    fun toolbarPreferencesSource() = source { it.toolbarPreferences() }

    fun effectiveToolbarPreferences(): Boolean = toolbarPreferencesSource().toolbarPreferences() ?: true

    fun flag43() = toolbarPreferences()

    fun setFlag43(value: Boolean?) = setToolbarPreferences(value)

    fun initialPath(): String? = string("pref_key_initialPath")

    fun setInitialPath(value: String?) = put("pref_key_initialPath", value)

    fun initialPathSource() = source { it.initialPath() }

    /**
     * May be null: the BuiltIn scope has no string default, so the result is null when no scope
     * sets a start path.
     */
    fun effectiveInitialPath(): String? = initialPathSource().initialPath()

    fun text1() = initialPath()

    fun setText1(value: String?) = setInitialPath(value)

    fun basePath(): String? = string("pref_key_basePath")

    fun setBasePath(value: String?) = put("pref_key_basePath", value)

    fun basePathSource() = source { it.basePath() }

    fun effectiveBasePath(): String? = basePathSource().basePath()

    fun text2() = basePath()

    fun setText2(value: String?) = setBasePath(value)

    fun defaultFilter(): FileFilter.FilterItem? = getDefaultFilterValue()

    /**
     * A filter that has a localized name resource is stored under its name; any other filter is
     * stored as its script, and a null filter stores null. When read back, a stored text equal to
     * a built-in filter's name resolves to that filter before parsing is tried.
     */
    fun setDefaultFilter(value: FileFilter.FilterItem?) = put("pref_key_defaultFilter", if (value?.localizedNameResId != null) value.name else value?.script)

    fun defaultFilterSource() = source { it.defaultFilter() }

    fun effectiveDefaultFilter(): FileFilter.FilterItem? = defaultFilterSource().defaultFilter()

    fun fileFilter() = defaultFilter()

    fun setFileFilter(value: FileFilter.FilterItem?) = setDefaultFilter(value)

    fun backButtonBehavior(): BackButtonBehavior? = enum("pref_key_backButtonBehavior", BackButtonBehavior.back)

    fun setBackButtonBehavior(value: BackButtonBehavior?) = put("pref_key_backButtonBehavior", value?.name)

    fun backButtonBehaviorSource() = source { it.backButtonBehavior() }

    fun effectiveBackButtonBehavior(): BackButtonBehavior = backButtonBehaviorSource().backButtonBehavior() ?: BackButtonBehavior.back

    fun rememberLastPath(): RememberLast? = enum("pref_key_rememberLastPath", RememberLast.running)

    fun setRememberLastPath(value: RememberLast?) = put("pref_key_rememberLastPath", value?.name)

    fun rememberLastPathSource() = source { it.rememberLastPath() }

    fun effectiveRememberLastPath(): RememberLast = rememberLastPathSource().rememberLastPath() ?: RememberLast.running

    fun rememberLast1() = rememberLastPath()

    fun setRememberLast1(value: RememberLast?) = setRememberLastPath(value)

    fun rememberLastFilter(): RememberLast? = enum("pref_key_rememberLastFilter", RememberLast.running)

    fun setRememberLastFilter(value: RememberLast?) = put("pref_key_rememberLastFilter", value?.name)

    fun rememberLastFilterSource() = source { it.rememberLastFilter() }

    fun effectiveRememberLastFilter(): RememberLast = rememberLastFilterSource().rememberLastFilter() ?: RememberLast.running

    fun rememberLast2() = rememberLastFilter()

    fun setRememberLast2(value: RememberLast?) = setRememberLastFilter(value)

    fun inaccessibleVisibility(): InaccessibleEntryVisibility? = enum("pref_key_inaccessibleVisibility", InaccessibleEntryVisibility.Show)

    fun setInaccessibleVisibility(value: InaccessibleEntryVisibility?) = put("pref_key_inaccessibleVisibility", value?.name)

    fun inaccessibleVisibilitySource() = source { it.inaccessibleVisibility() }

    /**
     * When this resolves to Hide, StorageManager drops entries whose files cannot be read.
     */
    fun effectiveInaccessibleVisibility(): InaccessibleEntryVisibility = inaccessibleVisibilitySource().inaccessibleVisibility() ?: InaccessibleEntryVisibility.Show

    fun inaccessibleEntryVisibility() = inaccessibleVisibility()

    fun setInaccessibleEntryVisibility(value: InaccessibleEntryVisibility?) = setInaccessibleVisibility(value)

    fun viewMode(): ViewMode? = enum("pref_key_viewMode", ViewMode.ListView)

    fun setViewMode(value: ViewMode?) = put("pref_key_viewMode", value?.name)

    fun viewModeSource() = source { it.viewMode() }

    fun effectiveViewMode(): ViewMode = viewModeSource().viewMode() ?: ViewMode.ListView

    fun sortMode(): SortMode? = enum("pref_key_sortMode", SortMode.Name)

    fun setSortMode(value: SortMode?) = put("pref_key_sortMode", value?.name)

    fun sortModeSource() = source { it.sortMode() }

    fun effectiveSortMode(): SortMode = sortModeSource().sortMode() ?: SortMode.Name

    fun sortDirection(): SortDirectionMode? = enum("pref_key_sortDirection", SortDirectionMode.Ascending)

    fun setSortDirection(value: SortDirectionMode?) = put("pref_key_sortDirection", value?.name)

    fun sortDirectionSource() = source { it.sortDirection() }

    fun effectiveSortDirection(): SortDirectionMode = sortDirectionSource().sortDirection() ?: SortDirectionMode.Ascending

    fun sortDirectionMode() = sortDirection()

    fun setSortDirectionMode(value: SortDirectionMode?) = setSortDirection(value)

    fun sortFolder(): SortFolderMode? = enum("pref_key_sortFolder", SortFolderMode.Before)

    fun setSortFolder(value: SortFolderMode?) = put("pref_key_sortFolder", value?.name)

    fun sortFolderSource() = source { it.sortFolder() }

    fun effectiveSortFolder(): SortFolderMode = sortFolderSource().sortFolder() ?: SortFolderMode.Before

    fun sortFolderMode() = sortFolder()

    fun setSortFolderMode(value: SortFolderMode?) = setSortFolder(value)

    fun symlinksAcceptMode(): SymlinksAcceptMode? = enum("pref_key_symlinksAcceptMode", SymlinksAcceptMode.AcceptTarget)

    fun setSymlinksAcceptMode(value: SymlinksAcceptMode?) = put("pref_key_symlinksAcceptMode", value?.name)

    fun symlinksAcceptModeSource() = source { it.symlinksAcceptMode() }

    fun effectiveSymlinksAcceptMode(): SymlinksAcceptMode = symlinksAcceptModeSource().symlinksAcceptMode() ?: SymlinksAcceptMode.AcceptTarget

    fun safRequestMode(): SAFRequestMode? = enum("pref_key_safRequestMode", SAFRequestMode.Auto)

    fun setSafRequestMode(value: SAFRequestMode?) = put("pref_key_safRequestMode", value?.name)

    fun safRequestModeSource() = source { it.safRequestMode() }

    fun effectiveSafRequestMode(): SAFRequestMode = safRequestModeSource().safRequestMode() ?: SAFRequestMode.Auto

    /**
     * The default argument is evaluated before int() checks the scope, so every call queries
     * ViewConfiguration with the companion context, on any scope.
     */
    fun touchSlop(): Int? = int("pref_key_touchSlop", ViewConfiguration.get(context).scaledTouchSlop)

    fun setTouchSlop(value: Int?) = put("pref_key_touchSlop", value)

    fun touchSlopSource() = source { it.touchSlop() }

    fun effectiveTouchSlop(): Int = touchSlopSource().touchSlop() ?: ViewConfiguration.get(context).scaledTouchSlop

    fun number1() = touchSlop()

    fun setNumber1(value: Int?) = setTouchSlop(value)

    /**
     * The platform default is the system long-press timeout in milliseconds. It is a static value,
     * so no context is needed here.
     */
    fun longTapTimeout(): Int? = int("pref_key_longTapTimeout", ViewConfiguration.getLongPressTimeout())

    fun setLongTapTimeout(value: Int?) = put("pref_key_longTapTimeout", value)

    fun longTapTimeoutSource() = source { it.longTapTimeout() }

    fun effectiveLongTapTimeout(): Int = longTapTimeoutSource().longTapTimeout() ?: ViewConfiguration.getLongPressTimeout()

    fun number2() = longTapTimeout()

    fun setNumber2(value: Int?) = setLongTapTimeout(value)

    fun doubleTapTimeout(): Int? = int("pref_key_doubleTapTimeout", ViewConfiguration.getDoubleTapTimeout())

    fun setDoubleTapTimeout(value: Int?) = put("pref_key_doubleTapTimeout", value)

    fun doubleTapTimeoutSource() = source { it.doubleTapTimeout() }

    fun effectiveDoubleTapTimeout(): Int = doubleTapTimeoutSource().doubleTapTimeout() ?: ViewConfiguration.getDoubleTapTimeout()

    fun number3() = doubleTapTimeout()

    fun setNumber3(value: Int?) = setDoubleTapTimeout(value)


    // The names the picker's classes read these values by. A group accessor (`display()`,
    // `symlinkPrefs`...) answers this scope; a value accessor answers the effective value.

    fun upButton() = this

    /**
     * The ...Enabled accessors resolve through the chain, so they give the value in effect.
     * toolbarUp() gives only this scope's raw value.
     */
    fun upButtonEnabled(): Boolean? = effectiveToolbarUp()

    fun backButton() = this

    fun backButtonEnabled(): Boolean? = effectiveToolbarBack()

    fun nextButton() = this

    fun nextButtonEnabled(): Boolean? = effectiveToolbarNext()

    fun createButton() = this

    fun createButtonEnabled(): Boolean? = effectiveToolbarCreate()

    fun selectAllButton() = this

    fun selectAllButtonEnabled(): Boolean? = effectiveToolbarSelectAll()

    fun invertSelectionButton() = this

    fun invertSelectionButtonEnabled(): Boolean? = effectiveToolbarInvertSelection()

    fun sortModeButton() = this

    fun sortModeButtonEnabled(): Boolean? = effectiveToolbarSortMode()

    fun viewModeButton() = this

    fun viewModeButtonEnabled(): Boolean? = effectiveToolbarViewMode()

    fun setAsHomeButton() = this

    fun setAsHomeButtonEnabled(): Boolean? = effectiveToolbarSetAsHome()

    fun previewButton() = this

    fun previewButtonEnabled(): Boolean? = effectiveToolbarPreview()

    fun preferencesButton() = this

    fun preferencesButtonEnabled(): Boolean? = effectiveToolbarPreferences()

    fun sortModePreference() = this

    fun sortModeValue(): SortMode? = effectiveSortMode()

    fun sortDirectionPreference() = this

    fun sortDirectionValue(): SortDirectionMode? = effectiveSortDirection()

    fun sortFolderPreference() = this

    fun sortFolderValue(): SortFolderMode? = effectiveSortFolder()

    fun viewModePreference() = this

    fun viewModeValue(): ViewMode? = effectiveViewMode()

    fun inaccessibleVisibilityPreference() = this

    fun inaccessibleVisibilityValue(): InaccessibleEntryVisibility? = effectiveInaccessibleVisibility()

    fun flagPreference() = this

    /**
     * flagValue is the single-tap-only setting.
     */
    fun flagValue(): Boolean? = effectiveSingleTapOnly()

    fun enabledFlagPreference() = this

    /**
     * enabledFlagValue is the setting that makes breadcrumb input available.
     */
    fun enabledFlagValue(): Boolean? = effectiveBreadcrumbsInputAvailable()

    fun togglePreference() = this

    /**
     * toggleValue is the breadcrumbs setting.
     */
    fun toggleValue(): Boolean? = effectiveBreadcrumbs()

    val bomOpenOption get() = this

    /**
     * Reads pref_key_charsetAutoDetection.
     */
    val bomOpenValue: Boolean? get() = effectiveCharsetAutoDetection()

    val preferUtfOption get() = this

    /**
     * Reads pref_key_charsetAutoAvailable.
     */
    val preferUtfValue: Boolean? get() = effectiveCharsetAutoAvailable()

    val strictModeOption get() = this

    /**
     * Reads pref_key_charsetTest.
     */
    val strictModeValue: Boolean? get() = effectiveCharsetTest()

    val openOption get() = this

    /**
     * The three line-break values use these keys: openValue reads auto-detection, unsupportedValue
     * reads auto-available, and closeOnErrorValue reads the line-break switch itself.
     */
    val openValue: Boolean? get() = effectiveLineBreakAutoDetection()

    val unsupportedOption get() = this

    val unsupportedValue: Boolean? get() = effectiveLineBreakAutoAvailable()

    val closeOnErrorOption get() = this

    val closeOnErrorValue: Boolean? get() = effectiveLineBreak()

    /**
     * pathRememberMode and filterRememberMode resolve two separate keys: the last path and the
     * last filter.
     */
    val pathRememberMode get() = effectiveRememberLastPath()

    val filterRememberMode get() = effectiveRememberLastFilter()

    /**
     * The folder the picker keeps inside; the root when none is set.
     */
    val basePath: String get() = effectiveBasePath() ?: "/"

    val useRoot: Boolean get() = effectiveAllowSu()

    fun useRoot() = effectiveAllowSu()

    fun isElevated() = effectiveAllowSu()

    val accessPrefs get() = this

    /**
     * Resolves whether inaccessible entries can be accepted.
     */
    val fullAccess: Boolean? get() = effectiveInaccessibleAcceptable()

    val selectionPrefs get() = this

    /**
     * Resolves whether special files can be accepted.
     */
    val allowSpecialFiles: Boolean? get() = effectiveSpecialAcceptable()

    val symlinkPrefs get() = this

    val acceptMode: SymlinksAcceptMode? get() = effectiveSymlinksAcceptMode()

    val safPrefs get() = this

    val requestMode: SAFRequestMode? get() = effectiveSafRequestMode()

    val folderPrefs get() = this

    /**
     * Resolves the name-input auto-create setting.
     */
    val createMissing: Boolean? get() = effectiveNameInputAutoCreate()

    fun access() = this

    val access get() = this

    val fallbackReadEnabled get() = effectiveAllowSu()

    fun storage() = this

    fun general() = this

    fun preferences() = this

    fun display() = this

    fun fileList() = this

    fun extensionAsType(): Boolean? = effectiveShowExtensionAsType()

    fun current() = this

    fun showMountStatus(): Boolean? = effectiveMountPointStatus()

    fun toolbarSetting() = this

    fun isShown(): Boolean? = effectiveToolbar()

    fun components() = this

    fun mainlist() = this

    fun visibility() = this

    fun isVisible() = effectiveMainList()

    /**
     * Resolves the context-menu setting.
     */
    val isBinEnabled: Boolean? get() = effectiveContextMenu()

    val filterSettings get() = this

    val applyFilterWhileTyping: Boolean? get() = effectiveFilteringByInput()

    val nameInputSettings get() = this

    val showCandidates: Boolean? get() = effectiveNameInputAutoCompletion()

    /**
     * Non-null, unlike most aliases, because it returns the effective value directly.
     */
    val showNameSelector: Boolean get() = effectiveNameInput()

    val inaccessible get() = this

    /**
     * The property and the function of this name differ: visibility() returns this scope, while
     * this property is the resolved visibility of inaccessible entries.
     */
    val visibility get() = effectiveInaccessibleVisibility()

    fun readOnlySetting() = this

    /**
     * Resolves the read-only setting.
     */
    fun isAllowed(): Boolean? = effectiveReadOnly()

    val isLinebreakEnabled: Boolean? get() = effectiveLineBreak()

    fun isParentEntryShown(): Boolean? = effectiveShowParentEntry()

    /**
     * Resolves the folder sort position, Before by default.
     */
    val defaultMode: SortFolderMode? get() = effectiveSortFolder()

    /**
     * Reads the same key as enabledFlagValue.
     */
    fun bookmarksLocationChange(): Boolean? = effectiveBreadcrumbsInputAvailable()

    /**
     * The built-in values cannot be changed.
     */
    val isLocked get() = scope == PrefScope.BuiltIn

    fun isIncludeHidden() = effectiveShowHidden()

    fun getSortSettings() = this

    /**
     * Raw value of this scope; viewModeValue and effectiveViewMode give the resolved one.
     */
    fun getViewMode() = viewMode()

    /**
     * Raw touch slop of this scope, which is null on a non-BuiltIn scope that does not set it.
     */
    fun getSize() = touchSlop()

    val storageAccess get() = effectiveAllowSu()

    fun isRootAllowed() = effectiveAllowSu()

    val rootEnabled get() = effectiveAllowSu()

    /**
     * setHomePath and setStartPath both write the initial-path key.
     */
    fun setHomePath(path: String?) = setInitialPath(path)

    /**
     * Writes the path mode, not the filter mode.
     */
    fun setRememberLast(value: RememberLast?) = setRememberLastPath(value)

    /**
     * Writes the showFolder key.
     */
    fun setFoldersSelectable(value: Boolean?) = setShowFolder(value)

    /**
     * Without all files (a fixed filter), the filter cannot be changed: the filter selector is hidden.
     */
    fun setShowAllFiles(value: Boolean?) = setFilterSelector(value)

    /**
     * Resolved double-tap timeout, widened to Long for delay APIs.
     */
    fun tapTimeout() = effectiveDoubleTapTimeout().toLong()

    /**
     * Resolved long-press timeout as a Long.
     */
    fun longPressTimeout() = effectiveLongTapTimeout().toLong()

    /**
     * Whether a file is opened read-only; the read-only option remembers it.
     */
    fun openAsReadOnly(): Boolean? = bool("pref_key_openAsReadOnly", false)

    fun setOpenAsReadOnly(value: Boolean?) = put("pref_key_openAsReadOnly", value)

    /**
     * Resolves inline, without a named Source function.
     */
    fun effectiveOpenAsReadOnly(): Boolean = source { it.openAsReadOnly() }.openAsReadOnly() ?: false

    /**
     * Whether an existing file is overwritten without asking.
     */
    fun setConfirmOverwrite(value: Boolean?) = put("pref_key_confirmOverwrite", value)

    /**
     * Name patterns (`*.ext`, separated by `|`) of files that are not previewed as text.
     */
    fun excludedFiles(): String? = string("pref_key_excludePatterns")

    /**
     * Example: a stored "*.bin||*.dat" splits into three parts; the blank middle part is dropped,
     * leaving *.bin and *.dat. When no scope sets the key, the result is an empty list.
     */
    val excludePatterns: List<String>
        get() = source { it.excludedFiles() }.excludedFiles()?.split('|')?.filter { it.isNotBlank() } ?: emptyList()


    // The preference screens reach the values by the number of their row (see MainFragment).
    fun setPrefToggle11(value: Boolean?) = setShowExtensionAsType(value)
    /**
     * Each setPrefToggleN writes only this scope, through the named setter.
     */
    fun setPrefToggle12(value: Boolean?) = setShowParentEntry(value)
    fun setPrefToggle13(value: Boolean?) = setActionBar(value)
    fun setPrefToggle14(value: Boolean?) = setToolbar(value)
    fun setPrefToggle15(value: Boolean?) = setBreadcrumbs(value)
    fun setPrefToggle16(value: Boolean?) = setBreadcrumbsOnlyFolder(value)
    fun setPrefToggle17(value: Boolean?) = setBreadcrumbsInputAvailable(value)
    fun setPrefToggle18(value: Boolean?) = setMountPointStatus(value)
    fun setPrefToggle19(value: Boolean?) = setNameInput(value)
    fun setPrefToggle20(value: Boolean?) = setNameInputAutoCompletion(value)
    fun setPrefToggle21(value: Boolean?) = setNameInputAutoCreate(value)
    fun setPrefToggle22(value: Boolean?) = setFilterSelector(value)
    fun setPrefToggle23(value: Boolean?) = setFilteringByInput(value)
    fun setPrefToggle24(value: Boolean?) = setCharset(value)
    fun setPrefToggle25(value: Boolean?) = setCharsetAutoAvailable(value)
    fun setPrefToggle26(value: Boolean?) = setCharsetAutoDetection(value)
    fun setPrefToggle27(value: Boolean?) = setCharsetTest(value)
    fun setPrefToggle28(value: Boolean?) = setLineBreak(value)
    fun setPrefToggle29(value: Boolean?) = setLineBreakAutoAvailable(value)
    fun setPrefToggle30(value: Boolean?) = setLineBreakAutoDetection(value)
    fun setPrefToggle31(value: Boolean?) = setBinaryTest(value)
    fun setPrefToggle32(value: Boolean?) = setReadOnly(value)
    fun setPrefToggle33(value: Boolean?) = setReadOnlyCheck(value)
    fun setPrefToggle34(value: Boolean?) = setMainList(value)
    /**
     * Writes the same key as setFoldersSelectable.
     */
    fun setPrefToggle38(value: Boolean?) = setShowFolder(value)
    fun setPrefToggle39(value: Boolean?) = setShowHidden(value)
    fun setPrefToggle41(value: Boolean?) = setSingleTapOnly(value)
    fun setPrefToggle43(value: Boolean?) = setContextMenu(value)
    fun setPrefToggle44(value: Boolean?) = setInaccessibleAcceptable(value)
    fun setPrefToggle45(value: Boolean?) = setSpecialAcceptable(value)
    fun setPrefToggle47(value: Boolean?) = setAllowSu(value)
    fun setPrefToggle49(value: Boolean?) = setToolbarUp(value)
    fun setPrefToggle50(value: Boolean?) = setToolbarBack(value)
    fun setPrefToggle51(value: Boolean?) = setToolbarNext(value)
    fun setPrefToggle52(value: Boolean?) = setToolbarCreate(value)
    fun setPrefToggle53(value: Boolean?) = setToolbarSelectAll(value)
    fun setPrefToggle54(value: Boolean?) = setToolbarInvertSelection(value)
    fun setPrefToggle55(value: Boolean?) = setToolbarSortMode(value)
    fun setPrefToggle56(value: Boolean?) = setToolbarViewMode(value)
    fun setPrefToggle58(value: Boolean?) = setToolbarPreview(value)
    fun setPrefToggle59(value: Boolean?) = setToolbarPreferences(value)
    /**
     * Writing false here drops this scope from chain(); its other stored keys are left untouched.
     */
    fun setPrefToggle3(value: Boolean?) = setUse(value)

    /**
     * Each getter in the getBooleanPref, getSetting, getTriState and threeState groups returns
     * this scope's raw value, not the resolved one.
     */
    fun getBooleanPref12() = showParentEntry()
    fun getBooleanPref15() = breadcrumbs()
    fun getBooleanPref16() = breadcrumbsOnlyFolder()
    fun getBooleanPref25() = charsetAutoAvailable()
    fun getBooleanPref43() = contextMenu()
    fun getBooleanPref44() = inaccessibleAcceptable()
    fun getBooleanPref50() = toolbarBack()
    fun getBooleanPref56() = toolbarViewMode()

    fun getSetting13() = actionBar()
    fun getSetting14() = toolbar()
    fun getSetting17() = breadcrumbsInputAvailable()
    fun getSetting21() = nameInputAutoCreate()
    fun getSetting23() = filteringByInput()
    fun getSetting32() = readOnly()
    fun getSetting34() = mainList()
    fun getSetting38() = showFolder()
    fun getSetting41() = singleTapOnly()
    fun getSetting52() = toolbarCreate()
    fun getSetting53() = toolbarSelectAll()
    /**
     * Raw base path, which is null on BuiltIn; the basePath property resolves it and gives "/"
     * when no scope sets it.
     */
    fun getSetting6() = basePath()

    fun getTriStateSettingA() = charsetAutoDetection()
    fun getTriStateSettingB() = toolbarPreview()
    fun getTriStateSettingC() = toolbarUp()
    fun getTriStateSettingD() = readOnlyCheck()
    fun getTriStateSettingE() = mountPointStatus()
    fun getTriStateSettingF() = lineBreakAutoAvailable()
    fun getTriStateSettingG() = toolbarPreferences()

    fun getTriStateE() = toolbarNext()
    fun getTriStateJ() = toolbarSortMode()
    fun getTriStateT() = charsetTest()
    fun getTriStateU() = charset()
    fun getTriStateV() = filterSelector()
    fun getTriStateY() = showExtensionAsType()

    fun threeStateBool() = nameInput()

    fun threeStateBoolAlt() = allowSu()

    fun threeStateBoolOther() = lineBreakAutoDetection()

    fun nullableBool() = toolbarInvertSelection()

    fun nullableBoolAlt() = specialAcceptable()

    /**
     * Raw show-hidden value of this scope.
     */
    fun E1() = showHidden()

    /**
     * Raw name-input auto-completion value.
     */
    fun I1() = nameInputAutoCompletion()

    /**
     * Raw binary-test value.
     */
    fun p1() = binaryTest()

    /**
     * rememberLast() reads the path mode, while getRememberLast() reads the filter mode.
     */
    fun rememberLast() = rememberLastPath()

    fun getRememberLast() = rememberLastFilter()

    fun getBackButtonBehavior() = backButtonBehavior()

    fun getSafRequestMode() = safRequestMode()

    fun getSortDirection() = sortDirection()

    fun getSortFolderMode() = sortFolder()

    /**
     * Raw double-tap timeout of this scope, not the resolved one.
     */
    fun getDelayMs() = doubleTapTimeout()

    /**
     * Writes the base path.
     */
    fun setStringOption(value: String?) = setBasePath(value)

    fun setRememberLastOption(value: RememberLast?) = setRememberLastPath(value)

    fun setSecondRememberLastOption(value: RememberLast?) = setRememberLastFilter(value)

    /**
     * setIntOption writes the touch slop, setSecondIntOption the double-tap timeout, and
     * setThirdIntOption the long-tap timeout.
     */
    fun setIntOption(value: Int?) = setTouchSlop(value)

    fun setSecondIntOption(value: Int?) = setDoubleTapTimeout(value)

    fun setThirdIntOption(value: Int?) = setLongTapTimeout(value)

    /**
     * Shared by all scopes: the context, the folder locations, the session maps and the scope
     * factory.
     */
    companion object {
        /**
         * Set by the picker before preferences are read; defaults to the library's context.
         */
        var context: Context
            get() = contextOverride ?: OpsaLib.context
            set(value) {
                // Once set, every later read of context returns this value instead of the
                // library's.
                contextOverride = value
            }

        private var contextOverride: Context? = null

        /**
         * The app's own preference folder (not shared with other apps).
         */
        val internalPrefDir: File get() = InternalPrefDir()

        // Another name for internalPrefDir.
        val baseDir: File get() = internalPrefDir

        /**
         * The preference folder on the shared storage; it needs the storage permission.
         */
        val sharedDir: File get() = File(Environment.getExternalStorageDirectory(), ".opsa")

        /**
         * Preferences are read from the shared folder when it can be written, else from the app's
         * own folder; saves go to both.
         */
        val prefsDir: File
            get() = if (app.attrs.hasStoragePermission(context)) sharedDir else baseDir

        // Returns whichever of the two folders prefsDir did not choose, so the pair stays distinct
        // as the storage permission changes.
        fun secondaryPrefsDir(): File = if (prefsDir == sharedDir) baseDir else sharedDir

        // The file paths are recomputed on each read, so they follow prefsDir when the storage
        // permission changes.
        val defaultPrefsFile: File get() = File(prefsDir, "default.xml")

        val overridePrefsFile: File get() = File(prefsDir, "override.xml")

        val mruFile: File get() = File(prefsDir, "mru.xml")

        // The same file name in the other folder.
        val secondaryMruFile: File get() = File(secondaryPrefsDir(), "mru.xml")

        /**
         * Paths and filters remembered while the app runs, by [sessionKey].
         */
        val sessionPaths = HashMap<String, String>()

        // Filters remembered for the session, keyed the same way as the paths.
        val sessionFilters = HashMap<String, FileFilter.FilterItem>()

        /**
         * The filter used when none was chosen.
         */
        val defaultFileFilter: FileFilter.FilterItem? get() = null

        // when takes the first branch that matches, so an object that is both a UserAppPrefs and
        // an AppPreferences gets the user-id form. For example, a User scope with app id a and
        // user id u gives User/a/u.
        fun sessionKey(prefs: _Preferences): String = when (prefs) {
            is UserAppPrefs -> "${prefs.scope.name}/${prefs.appId}/${prefs.userId}"
            is AppPreferences -> "${prefs.scope.name}/${prefs.appId}"
            else -> prefs.scope.name
        }

        /**
         * The preferences of one scope. Client preferences are the ones the client passed;
         * App and User need the app id, User also the user id.
         */
        internal fun forScope(scope: PrefScope, clientPref: ClientPreferences? = null, appId: String? = null, userId: String? = null): _Preferences =
            when (scope) {
                // A new object is created on every call; instances are not cached.
                PrefScope.BuiltIn -> BuiltInPreferences()
                PrefScope.Default -> DefaultPreferences()
                // Without a ClientPreferences argument, the Client, Override, App and User scopes
                // are built on a new, empty one.
                PrefScope.Client -> clientPref ?: ClientPreferences()
                PrefScope.Override -> OverridePreferences(clientPref ?: ClientPreferences())
                // The !! operator throws NullPointerException when no app id is given for an App
                // scope.
                PrefScope.App -> AppPreferences(appId!!, clientPref ?: ClientPreferences())
                // A User scope needs both an app id and a user id; if either is null, the !!
                // operator throws.
                PrefScope.User -> UserAppPrefs(appId!!, userId!!, clientPref ?: ClientPreferences())
            }

        /**
         * The preferences a picker of [scope] works with.
         */
        internal fun create(scope: PrefScope, clientPref: ClientPreferences, appId: String?, userId: String?): _Preferences =
            forScope(scope, clientPref, appId, userId)
    }
}
