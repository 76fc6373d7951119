/*
 * Builds a settings screen for one preference scope. Each row shows either the value stored in
 * this scope or, in effective mode, the value read through a ...Source() lookup or an
 * effective...() call, with a note on where that value comes from. newInstance packs the scope,
 * ids and mode into the arguments and onCreate unpacks them. The lazy pref property reads those
 * fields on first use in onCreateView, so onCreate must run first. Each row gets a refresh lambda
 * that runs once at build time and is handed to the row's click listener along with the fragment.
 * The fragment also supplies describeScope for the source note and showPicker for choosing a path.
 */
package org.garvedor.opsa.ui.pref.frag

import app.ui.pref.click.RepresentSelectClickListener as BasePathClickListener
import app.ui.pref.click.TriStateYPickerClick as ShowExtensionAsTypeClickListener
import app.ui.pref.click.PrefValuePickerListener12 as ShowParentEntryClickListener
import app.ui.pref.click.PickerClickListenerSeven as ActionBarClickListener
import app.ui.pref.click.PrefValuePickerListener15 as BreadcrumbsClickListener
import app.ui.pref.click.PrefValuePickerListener16 as BreadcrumbsOnlyFolderClickListener
import app.ui.pref.click.PickerClickListenerTwo as BreadcrumbsInputAvailableClickListener
import app.ui.pref.click.TriStateSettingClickListenerE as MountPointStatusClickListener
import app.ui.pref.click.PickerClickListenerEight as NameInputAutoCreateClickListener
import app.ui.pref.click.TriStateVPickerClick as FilterSelectorClickListener
import app.ui.pref.click.PickerClickListenerThree as FilteringByInputClickListener
import app.ui.pref.click.TriStateUPickerClick as CharsetClickListener
import app.ui.pref.click.PrefValuePickerListener25 as CharsetAutoAvailableClickListener
import app.ui.pref.click.TriStateSettingClickListener as CharsetAutoDetectionClickListener
import app.ui.pref.click.TriStateTPickerClick as CharsetTestClickListener
import app.ui.pref.click.TriStateSettingClickListenerF as LineBreakAutoAvailableClickListener
import app.ui.pref.click.PickerClickListenerFour as ReadOnlyClickListener
import app.ui.pref.click.TriStateSettingClickListenerD as ReadOnlyCheckClickListener
import app.ui.pref.click.PickerClickListenerSix as MainListClickListener
import app.ui.pref.click.PickerClickListenerEleven as ShowFolderClickListener
import app.ui.pref.click.PickerClickListenerNine as SingleTapOnlyClickListener
import app.ui.pref.click.PrefValuePickerListener43 as ContextMenuClickListener
import app.ui.pref.click.PrefValuePickerListener44 as InaccessibleAcceptableClickListener
import app.ui.pref.click.TriStateSettingClickListenerC as ToolbarUpClickListener
import app.ui.pref.click.PrefValuePickerListener50 as ToolbarBackClickListener
import app.ui.pref.click.TriStateEPickerClick as ToolbarNextClickListener
import app.ui.pref.click.PickerClickListenerTen as ToolbarCreateClickListener
import app.ui.pref.click.PickerClickListenerFive as ToolbarSelectAllClickListener
import app.ui.pref.click.NullableBoolPickerClickListener as ToolbarInvertSelectionClickListener
import app.ui.pref.click.TriStateJPickerClick as ToolbarSortModeClickListener
import app.ui.pref.click.PrefValuePickerListener56 as ToolbarViewModeClickListener
import app.ui.pref.click.TriStateSettingClickListenerB as ToolbarPreviewClickListener
import app.ui.pref.click.TriStateSettingClickListenerG as ToolbarPreferencesClickListener
import app.ui.pref.click.RememberLastPickerClickListener
import app.ui.pref.click.RememberLastClickListener
import app.ui.pref.click.BackButtonPickerClickListener
import app.ui.pref.click.PickerClickListener
import app.ui.pref.click.ThreeStateBoolPickerClickListener
import app.ui.pref.click.ItemPickerClickListener
import app.ui.pref.click.ThreeStateBoolOtherPickerClickListener
import app.ui.pref.click.ScopePickerClickListener
import app.ui.pref.click.ViewModePickerClick
import app.ui.pref.click.SortModePickerClickListener
import app.ui.pref.click.SortDirectionClickListener
import app.ui.pref.click.PickerOpenClickListener
import app.ui.pref.click.SortFolderModePickerListener
import app.ui.pref.click.NullableBoolAltPickerClickListener
import app.ui.pref.click.SymlinksAcceptModePickerClickListener
import app.ui.pref.click.ThreeStateBoolAltPickerClickListener
import app.ui.pref.click.SafRequestModeClickListener
import app.ui.pref.click.SizePickerClick
import app.ui.pref.click.DelayClickListener
import app.ui.pref.click.PickerItemSelectListener
import app.ui.pref.click.CustomPathClickListener
import app.ui.pref.click.DialogDismissClickListener
import android.graphics.drawable.InsetDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.LinearLayoutCompat
import org.garvedor.dorronia.R
import org.garvedor.opsa.applyTheme
import app.bindings.MainPreferencesBinding
import app.bindings.RadioRowBinding
import org.garvedor.opsa.dialogThemeRes
import org.garvedor.opsa.model.PrefScope
import app.pref.AppPreferences
import app.pref.UserAppPrefs
import org.garvedor.opsa.pref._Preferences
import app.attrs.setShown as setVisibleIf
import org.garvedor.opsa.setupEditor
import org.garvedor.opsa.system.access.RootAccess
import app.files.saf.StorageLocations

/**
 * Fragment for one preference scope. Its public aliases (prefs, settings, hostActivity,
 * formatWithUnit and the like) give the row listeners the fragment's preferences, host and text
 * helpers under the names they call.
 */
class MainFragment : _BaseFratment() {
  /**
   * Set only in onCreate from the "scope" argument. Reading it earlier, for example through pref,
   * throws UninitializedPropertyAccessException.
   */
  lateinit var scope: PrefScope
  /**
   * When true, rows show the effective value and a source note, the users and use rows are hidden,
   * and the rows after the second child of the users container are disabled.
   */
  var isEffective = false
  /**
   * Passed unchanged to _Preferences.create. It stays null when the fragment was created without
   * an app id.
   */
  var appId: String? = null
  var userId: String? = null
  /**
   * Built on first access from scope, clientPref, appId and userId as they are at that moment.
   * Changing those fields later does not rebuild it. Because scope is lateinit, the first access
   * must come after onCreate.
   */
  val pref by lazy { _Preferences.create(scope, prefActivity.clientPref, appId, userId) }

  companion object {
    /**
     * The way to create this fragment. Anything built with the bare constructor has no arguments,
     * and onCreate fails on the arguments!! step.
     */
    fun newInstance(
      scope: PrefScope,
      appId: String? = null,
      userId: String? = null,
      isEffective: Boolean = false
    ) =
      MainFragment().apply {
        // Storing the values as arguments, and not only in fields, lets the framework rebuild the
        // fragment with the same scope and ids after recreation. The keys must match those read in
        // onCreate.
        arguments =
          Bundle().apply {
            putBoolean("is_effective", isEffective)
            // The enum is stored by name and turned back with PrefScope.valueOf in onCreate.
            // Renaming an enum constant breaks restoring a saved fragment.
            putString("scope", scope.name)
            putString("appId", appId)
            putString("userId", userId)
          }
      }
  }

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    // Fails with a NullPointerException when the fragment has no arguments bundle.
    arguments!!.apply {
      // getBoolean gives false when the key is missing, which matches the default of newInstance.
      isEffective = getBoolean("is_effective")
      // valueOf throws IllegalArgumentException when the stored name matches no constant. The !!
      // throws when the key is absent.
      scope = PrefScope.valueOf(getString("scope")!!)
      // getString returns null both for a missing key and for a stored null, so a null id survives
      // the round trip.
      appId = getString("appId")
      userId = getString("userId")
    }
  }

  /**
   * Alias of pref. Reading it also creates the lazy preferences object.
   */
  val prefs get() = pref

  /**
   * The JVM getter of this property would otherwise be getPreferences(), which clashes with the
   * function of the same name declared below. The rename keeps both callable.
   */
  @get:JvmName("preferencesValue")
  val preferences get() = pref

  /**
   * Returns the same lazy object as pref.
   */
  fun getPreferences() = pref

  /**
   * Alias of boolText: true gives the yes string, false gives no, and null gives the not-available
   * string.
   */
  fun statusOf(value: Boolean?) = boolText(value)

  // The names the Java listeners of the rows use.

  fun prefs() = pref

  /**
   * Another alias of pref, under the name listeners use.
   */
  val settings get() = pref

  /**
   * Returns prefActivity, the host that also supplies the theme, clientPref and resourceContext
   * used here.
   */
  fun getHostScreen() = prefActivity

  /**
   * Same host as getHostScreen.
   */
  fun hostActivity() = prefActivity

  /**
   * Alias of intText. For example (250, "ms") gives "250 ms", and a value of 0 gives the
   * system-default string.
   */
  fun formatWithUnit(value: Int, unit: String) = intText(value, unit)

  /**
   * Lets a caller with an Any? callback use showPicker. The String? or null chosen in the dialog
   * is passed through unchanged.
   */
  fun showSelectDialog(value: String?, callback: (Any?) -> Unit) = showPicker(value) { callback(it) }

  /**
   * Replaces a null value with the localized not-available string, so every row with an optional
   * enum or path shows text instead of being blank.
   */
  private inline fun valueOrNa(value: String?) = value ?: getLocalizedString(R.string.na)

  /**
   * Maps the three states a nullable Boolean can hold onto three strings. The null case shows
   * not-available for a setting left unset in this scope.
   */
  fun boolText(value: Boolean?): String {
    return getLocalizedString(
      if (value == true) R.string.yes
      else if (value == false) R.string.no else R.string.na
    )
  }

  /**
   * Null gives not-available and 0 gives the system-default string. Any other value, negative
   * included, is printed with a space and the unit, so (8, "px") gives "8 px".
   */
  fun intText(value: Int?, unit: String): String {
    return if (value == null) getLocalizedString(R.string.na)
    else if (value == 0) getLocalizedString(R.string.zero_system_default) else "$value $unit"
  }

  override fun onCreateView(
    inflater: LayoutInflater,
    container: ViewGroup?,
    savedInstanceState: Bundle?
  ): View {
    // attachToRoot is false because the framework attaches the returned root itself. The same root
    // is returned at the end of this method.
    val binding = MainPreferencesBinding.inflate(inflater, container, false)

    // Themes the whole tree with the host's current theme before the rows fill in their texts.
    binding.root.apply { applyTheme(prefActivity.theme()) }

    binding.users.apply {
      // The users row appears only for App scope and only when showing stored values, not
      // effective ones.
      setVisibleIf(scope == PrefScope.App && !isEffective)
      updateView(
        headline = getLocalizedString(R.string.pref_title_header_users)
      )
      // The listener receives the fragment, so it can reach scope, appId and the helpers above.
      setOnClickListener(UsersClickListener(this@MainFragment))
    }

    // In effective mode the rows below are always disabled. Otherwise they follow pref.isUsed().
    // Reading pref here triggers the lazy creation of the preferences object.
    val childrenEnabled = !isEffective && pref.isUsed()
    (binding.usersLayout.parent as LinearLayoutCompat).apply {
      // The second child of the container is disabled in every mode. The first child is left
      // untouched.
      getChildAt(1).isEnabled = false

      val count = childCount

      // Every child from the third onward gets childrenEnabled. With three children or fewer this
      // range is empty or holds one child.
      for (i in 2 until count) getChildAt(i).isEnabled = childrenEnabled
    }

    binding.scope.apply {
      // describeScope(true) leaves out the scope name. For an App scope with app id "a" the
      // supporting text is just "a", and for a scope other than App or User it is null.
      updateView(
        headline = getLocalizedString(R.string.scope),
        currentValue = pref.scope().name,
        supportingText = describeScope(true)
      )
    }
    binding.use.apply {
      // Hidden in effective mode, so the "use" switch can only be set while viewing stored values.
      setVisibleIf(!isEffective)

      updateView(
        headline = getLocalizedString(R.string.use),
        currentValue = boolText(pref.use())
      )
      // Unlike the other rows, this listener gets the binding's use row directly and no refresh
      // lambda.
      setOnClickListener(UseClickListener(this@MainFragment, binding.use))
    }

    // Section headers use one localized string for both the visible label and the title.
    binding.catMain.apply {
      val mainBehavior = getLocalizedString(R.string.main_behavior)
      itemBinding.label.text = mainBehavior
      title = mainBehavior
    }

    // The headline is fixed, so it is set once. The refresh lambda below only rewrites the value
    // and the supporting text.
    binding.initialPath.apply {
      updateView(
        headline = getLocalizedString(R.string.initial_path)
      )

      // Inside the lambda, this.updateView calls the row's own method, because the local val of
      // the same name cannot refer to itself in its initializer. The `this` is the row from apply.
      val updateView = {
        val pathPref = pref.initialPathSource()
        this.updateView(
          currentValue = valueOrNa(if (isEffective) pref.effectiveInitialPath() else pref.initialPath()),
          supportingText = describeScope(false, pathPref, true)
        )
      }
      // Runs once so the row shows its value before any click. Afterwards only the listener calls
      // it again.
      updateView()

      // The listener gets the same lambda, so after a change it can redraw this row without
      // rebuilding the screen.
      setOnClickListener(InitialPathClickListener(this@MainFragment, updateView))
    }

    // Unlike the initial path, this row leaves forSetupWindow at false. A null source in effective
    // mode therefore reads as the BuiltIn scope name, not as the while-running text.
    binding.basePath.apply {
      updateView(
        headline = getLocalizedString(R.string.base_path)
      )

      // The effective branch reads effectiveBasePath(), and the source lookup is used only for the
      // supporting text.
      val updateView = {
        val pathPref = pref.basePathSource()
        this.updateView(
          currentValue = valueOrNa(if (isEffective) pref.effectiveBasePath() else pref.basePath()),
          supportingText = describeScope(false, pathPref)
        )
      }
      updateView()

      setOnClickListener(BasePathClickListener(this@MainFragment, updateView))
    }

    // The effective value is always present and printed by enum name. The stored value may be
    // null, which valueOrNa turns into not-available.
    binding.rememberLastPath.apply {
      updateView(
        headline = getLocalizedString(R.string.remember_last_path)
      )

      val updateView = {
        val pathPref = pref.rememberLastPathSource()
        this.updateView(
          currentValue = valueOrNa(if (isEffective) pref.effectiveRememberLastPath().name else pref.rememberLastPath()?.name),
          supportingText = describeScope(false, pathPref)
        )
      }
      updateView()

      // Enum and picker rows pass the row first and the fragment second. Most Boolean rows below
      // use the opposite order.
      setOnClickListener(RememberLastPickerClickListener(this, this@MainFragment, updateView))
    }

    // The value is the filter's localized name, taken from the host's resourceContext.
    binding.defaultFilter.apply {
      updateView(
        headline = getLocalizedString(R.string.default_filter_item)
      )

      // forSetupWindow is true whenever an effective default filter exists, even in non-effective
      // mode. It only matters when the source is null and effective mode is on.
      val updateView = {
        val pathPref = pref.defaultFilterSource()
        this.updateView(
          currentValue = valueOrNa((if (isEffective) pref.effectiveDefaultFilter() else pref.defaultFilter())?.getLocalizedName(prefActivity.resourceContext())),
          supportingText = describeScope(false, pathPref, pref.effectiveDefaultFilter() != null)
        )
      }
      updateView()

      setOnClickListener(DefaultFilterClickListener(this@MainFragment, updateView))
    }

    // Same pattern as the remember-last-path row: a non-null effective enum against a nullable
    // stored one.
    binding.rememberLastFilter.apply {
      updateView(
        headline = getLocalizedString(R.string.remember_last_filter)
      )

      val updateView = {
        val pathPref = pref.rememberLastFilterSource()
        this.updateView(
          currentValue = valueOrNa(if (isEffective) pref.effectiveRememberLastFilter().name else pref.rememberLastFilter()?.name),
          supportingText = describeScope(false, pathPref)
        )
      }
      updateView()

      setOnClickListener(RememberLastClickListener(this, this@MainFragment, updateView))
    }

    // In effective mode the value is read from the object that backButtonBehaviorSource returns.
    // The !! means that object is expected to hold a value for this key, otherwise it throws.
    binding.backButtonBehavior.apply {
      updateView(
        headline = getLocalizedString(R.string.back_button_behavior)
      )

      val updateView = {
        val pathPref = pref.backButtonBehaviorSource()
        this.updateView(
          currentValue = valueOrNa(if (isEffective) pref.backButtonBehaviorSource().backButtonBehavior()!!.name else pref.backButtonBehavior()?.name),
          supportingText = describeScope(false, pathPref)
        )
      }
      updateView()

      setOnClickListener(BackButtonPickerClickListener(this, this@MainFragment, updateView))
    }

    // The currentValue set here is replaced right away when updateView runs below. It is only
    // visible for the short span in between.
    binding.showExtensionAsType.apply {
      updateView(
        headline = getLocalizedString(R.string.showExtensionAsType),
        currentValue = boolText(pref.showExtensionAsType())
      )

      // The shape used by most Boolean rows follows: the effective branch asks the source object
      // and asserts non-null with !!, while the stored branch may be null and then shows
      // not-available.
      val updateView = {
        val pathPref = pref.showExtensionAsTypeSource()
        this.updateView(
          currentValue = boolText(if (isEffective) pref.showExtensionAsTypeSource().showExtensionAsType()!! else pref.showExtensionAsType()),
          supportingText = describeScope(false, pathPref)
        )
      }
      updateView()

      // Boolean rows pass the fragment first, then the row, then the refresh lambda.
      setOnClickListener(ShowExtensionAsTypeClickListener(this@MainFragment, this, updateView))
    }

    // The stored value can be null, which boolText shows as not-available, unlike the effective
    // branch.
    binding.showParentEntry.apply {
      updateView(
        headline = getLocalizedString(R.string.showParentEntry)
      )

      val updateView = {
        val pathPref = pref.showParentEntrySource()
        this.updateView(
          currentValue = boolText(if (isEffective) pref.showParentEntrySource().showParentEntry()!! else pref.showParentEntry()),
          supportingText = describeScope(false, pathPref)
        )
      }
      updateView()

      setOnClickListener(ShowParentEntryClickListener(this@MainFragment, this, updateView))
    }

    // Starts the builder section. The label and title share one string.
    binding.catBuilder.apply {
      val builder = getLocalizedString(R.string.builder)
      itemBinding.label.text = builder
      title = builder
    }

    // The supporting text stays null unless effective mode is on, because describeScope(false,
    // ...) returns null otherwise.
    binding.actionbar.apply {
      updateView(
        headline = getLocalizedString(R.string.actionbar)
      )

      val updateView = {
        val pathPref = pref.actionBarSource()
        this.updateView(
          currentValue = boolText(if (isEffective) pref.actionBarSource().actionBar()!! else pref.actionBar()),
          supportingText = describeScope(false, pathPref)
        )
      }
      updateView()

      setOnClickListener(ActionBarClickListener(this@MainFragment, this, updateView))
    }

    // Uses the general PickerClickListener with the same fragment-row-lambda order as the other
    // Boolean rows.
    binding.toolbar.apply {
      updateView(
        headline = getLocalizedString(R.string.toolbar)
      )

      val updateView = {
        val pathPref = pref.toolbarSource()
        this.updateView(
          currentValue = boolText(if (isEffective) pref.toolbarSource().toolbar()!! else pref.toolbar()),
          supportingText = describeScope(false, pathPref)
        )
      }
      updateView()

      setOnClickListener(PickerClickListener(this@MainFragment, this, updateView))
    }

    // The breadcrumbs rows that follow differ only in the preference key they read and the
    // listener they attach.
    binding.breadcrumbs.apply {
      updateView(
        headline = getLocalizedString(R.string.breadcrumbs)
      )

      val updateView = {
        val pathPref = pref.breadcrumbsSource()
        this.updateView(
          currentValue = boolText(if (isEffective) pref.breadcrumbsSource().breadcrumbs()!! else pref.breadcrumbs()),
          supportingText = describeScope(false, pathPref)
        )
      }
      updateView()

      setOnClickListener(BreadcrumbsClickListener(this@MainFragment, this, updateView))
    }

    binding.breadcrumbsOnlyFolder.apply {
      updateView(
        headline = getLocalizedString(R.string.breadcrumbs_onlyfolder)
      )

      val updateView = {
        val pathPref = pref.breadcrumbsOnlyFolderSource()
        this.updateView(
          currentValue = boolText(if (isEffective) pref.breadcrumbsOnlyFolderSource().breadcrumbsOnlyFolder()!! else pref.breadcrumbsOnlyFolder()),
          supportingText = describeScope(false, pathPref)
        )
      }
      updateView()

      setOnClickListener(BreadcrumbsOnlyFolderClickListener(this@MainFragment, this, updateView))
    }

    binding.breadcrumbsInputAvailable.apply {
      updateView(
        headline = getLocalizedString(R.string.breadcrumbs_inputavailable)
      )

      val updateView = {
        val pathPref = pref.breadcrumbsInputAvailableSource()
        this.updateView(
          currentValue = boolText(if (isEffective) pref.breadcrumbsInputAvailableSource().breadcrumbsInputAvailable()!! else pref.breadcrumbsInputAvailable()),
          supportingText = describeScope(false, pathPref)
        )
      }
      updateView()

      setOnClickListener(BreadcrumbsInputAvailableClickListener(this@MainFragment, this, updateView))
    }

    binding.mountPointStatus.apply {
      updateView(
        headline = getLocalizedString(R.string.mountpointstatus)
      )

      val updateView = {
        val pathPref = pref.mountPointStatusSource()
        this.updateView(
          currentValue = boolText(if (isEffective) pref.mountPointStatusSource().mountPointStatus()!! else pref.mountPointStatus()),
          supportingText = describeScope(false, pathPref)
        )
      }
      updateView()

      setOnClickListener(MountPointStatusClickListener(this@MainFragment, this, updateView))
    }

    // This row reads effectiveNameInput() directly, not the value held by the source object. The
    // source is still used for the supporting text.
    binding.nameInput.apply {
      updateView(
        headline = getLocalizedString(R.string.nameinput)
      )

      val updateView = {
        val pathPref = pref.nameInputSource()
        this.updateView(
          currentValue = boolText(if (isEffective) pref.effectiveNameInput() else pref.nameInput()),
          supportingText = describeScope(false, pathPref)
        )
      }
      updateView()

      // A listener typed for three-state Booleans, fitting a value that can be true, false or
      // unset.
      setOnClickListener(ThreeStateBoolPickerClickListener(this@MainFragment, this, updateView))
    }

    // Effective value comes from the source object, with the same non-null assumption as the other
    // source-based rows.
    binding.nameInputAutoCompletion.apply {
      updateView(
        headline = getLocalizedString(R.string.nameinput_autocompletion)
      )

      val updateView = {
        val pathPref = pref.nameInputAutoCompletionSource()
        this.updateView(
          currentValue = boolText(if (isEffective) pref.nameInputAutoCompletionSource().nameInputAutoCompletion()!! else pref.nameInputAutoCompletion()),
          supportingText = describeScope(false, pathPref)
        )
      }
      updateView()

      setOnClickListener(ItemPickerClickListener(this@MainFragment, this, updateView))
    }

    binding.nameInputAutoCreate.apply {
      updateView(
        headline = getLocalizedString(R.string.nameinput_autocreate)
      )

      val updateView = {
        val pathPref = pref.nameInputAutoCreateSource()
        this.updateView(
          currentValue = boolText(if (isEffective) pref.nameInputAutoCreateSource().nameInputAutoCreate()!! else pref.nameInputAutoCreate()),
          supportingText = describeScope(false, pathPref)
        )
      }
      updateView()

      setOnClickListener(NameInputAutoCreateClickListener(this@MainFragment, this, updateView))
    }

    // Like the name-input row, it uses an effective...() call and not the source object's own
    // value.
    binding.filterSelector.apply {
      updateView(
        headline = getLocalizedString(R.string.filterselector)
      )

      val updateView = {
        val pathPref = pref.filterSelectorSource()
        this.updateView(
          currentValue = boolText(if (isEffective) pref.effectiveFilterSelector() else pref.filterSelector()),
          supportingText = describeScope(false, pathPref)
        )
      }
      updateView()

      setOnClickListener(FilterSelectorClickListener(this@MainFragment, this, updateView))
    }

    binding.filterSelectorFilteringByInput.apply {
      updateView(
        headline = getLocalizedString(R.string.filterselector_filtering_byinput)
      )

      val updateView = {
        val pathPref = pref.filteringByInputSource()
        this.updateView(
          currentValue = boolText(if (isEffective) pref.filteringByInputSource().filteringByInput()!! else pref.filteringByInput()),
          supportingText = describeScope(false, pathPref)
        )
      }
      updateView()

      setOnClickListener(FilteringByInputClickListener(this@MainFragment, this, updateView))
    }

    // The charset value is shown through boolText, so it appears as yes, no or not-available.
    binding.charset.apply {
      updateView(
        headline = getLocalizedString(R.string.charset)
      )

      val updateView = {
        val pathPref = pref.charsetSource()
        this.updateView(
          currentValue = boolText(if (isEffective) pref.charsetSource().charset()!! else pref.charset()),
          supportingText = describeScope(false, pathPref)
        )
      }
      updateView()

      setOnClickListener(CharsetClickListener(this@MainFragment, this, updateView))
    }

    binding.charsetAutoAvailable.apply {
      updateView(
        headline = getLocalizedString(R.string.charset_auto_available)
      )

      val updateView = {
        val pathPref = pref.charsetAutoAvailableSource()
        this.updateView(
          currentValue = boolText(if (isEffective) pref.charsetAutoAvailableSource().charsetAutoAvailable()!! else pref.charsetAutoAvailable()),
          supportingText = describeScope(false, pathPref)
        )
      }
      updateView()

      setOnClickListener(CharsetAutoAvailableClickListener(this@MainFragment, this, updateView))
    }

    binding.charsetAutoDetection.apply {
      updateView(
        headline = getLocalizedString(R.string.charset_auto_detection)
      )

      val updateView = {
        val pathPref = pref.charsetAutoDetectionSource()
        this.updateView(
          currentValue = boolText(if (isEffective) pref.charsetAutoDetectionSource().charsetAutoDetection()!! else pref.charsetAutoDetection()),
          supportingText = describeScope(false, pathPref)
        )
      }
      updateView()

      setOnClickListener(CharsetAutoDetectionClickListener(this@MainFragment, this, updateView))
    }

    binding.charsetTest.apply {
      updateView(
        headline = getLocalizedString(R.string.charset_test)
      )

      val updateView = {
        val pathPref = pref.charsetTestSource()
        this.updateView(
          currentValue = boolText(if (isEffective) pref.charsetTestSource().charsetTest()!! else pref.charsetTest()),
          supportingText = describeScope(false, pathPref)
        )
      }
      updateView()

      setOnClickListener(CharsetTestClickListener(this@MainFragment, this, updateView))
    }

    // The line break rows follow the same pattern as the charset rows above them.
    binding.lineBreak.apply {
      updateView(
        headline = getLocalizedString(R.string.linebreak)
      )

      val updateView = {
        val pathPref = pref.lineBreakSource()
        this.updateView(
          currentValue = boolText(if (isEffective) pref.lineBreakSource().lineBreak()!! else pref.lineBreak()),
          supportingText = describeScope(false, pathPref)
        )
      }
      updateView()

      setOnClickListener(LineBreakClickListener(this@MainFragment, this, updateView))
    }

    binding.lineBreakAutoAvailable.apply {
      updateView(
        headline = getLocalizedString(R.string.linebreak_auto_available)
      )

      val updateView = {
        val pathPref = pref.lineBreakAutoAvailableSource()
        this.updateView(
          currentValue = boolText(if (isEffective) pref.lineBreakAutoAvailableSource().lineBreakAutoAvailable()!! else pref.lineBreakAutoAvailable()),
          supportingText = describeScope(false, pathPref)
        )
      }
      updateView()

      setOnClickListener(LineBreakAutoAvailableClickListener(this@MainFragment, this, updateView))
    }

    binding.lineBreakAutoDetection.apply {
      updateView(
        headline = getLocalizedString(R.string.linebreak_auto_detection)
      )

      val updateView = {
        val pathPref = pref.lineBreakAutoDetectionSource()
        this.updateView(
          currentValue = boolText(if (isEffective) pref.lineBreakAutoDetectionSource().lineBreakAutoDetection()!! else pref.lineBreakAutoDetection()),
          supportingText = describeScope(false, pathPref)
        )
      }
      updateView()

      setOnClickListener(ThreeStateBoolOtherPickerClickListener(this@MainFragment, this, updateView))
    }

    // binaryTest is shown as a three-state Boolean and edited through ScopePickerClickListener.
    binding.binaryTest.apply {
      updateView(
        headline = getLocalizedString(R.string.binarytest)
      )

      val updateView = {
        val pathPref = pref.binaryTestSource()
        this.updateView(
          currentValue = boolText(if (isEffective) pref.binaryTestSource().binaryTest()!! else pref.binaryTest()),
          supportingText = describeScope(false, pathPref)
        )
      }
      updateView()

      setOnClickListener(ScopePickerClickListener(this@MainFragment, this, updateView))
    }

    // Each read-only row is refreshed on its own, so a change here does not redraw the
    // read-only-check row below.
    binding.readOnly.apply {
      updateView(
        headline = getLocalizedString(R.string.readonly)
      )

      val updateView = {
        val pathPref = pref.readOnlySource()
        this.updateView(
          currentValue = boolText(if (isEffective) pref.readOnlySource().readOnly()!! else pref.readOnly()),
          supportingText = describeScope(false, pathPref)
        )
      }
      updateView()

      setOnClickListener(ReadOnlyClickListener(this@MainFragment, this, updateView))
    }

    binding.readOnlyCheck.apply {
      updateView(
        headline = getLocalizedString(R.string.readonly_check)
      )

      val updateView = {
        val pathPref = pref.readOnlyCheckSource()
        this.updateView(
          currentValue = boolText(if (isEffective) pref.readOnlyCheckSource().readOnlyCheck()!! else pref.readOnlyCheck()),
          supportingText = describeScope(false, pathPref)
        )
      }
      updateView()

      setOnClickListener(ReadOnlyCheckClickListener(this@MainFragment, this, updateView))
    }

    // Starts the rows for the main list, a mix of Boolean rows and enum rows.
    binding.mainList.apply {
      updateView(
        headline = getLocalizedString(R.string.mainlist)
      )

      val updateView = {
        val pathPref = pref.mainListSource()
        this.updateView(
          currentValue = boolText(if (isEffective) pref.mainListSource().mainList()!! else pref.mainList()),
          supportingText = describeScope(false, pathPref)
        )
      }
      updateView()

      setOnClickListener(MainListClickListener(this@MainFragment, this, updateView))
    }

    // View mode is an enum shown by name. The effective branch asserts a value, while an unset
    // stored value becomes not-available.
    binding.mainListViewMode.apply {
      updateView(
        headline = getLocalizedString(R.string.mainlist_viewmode)
      )

      val updateView = {
        val pathPref = pref.viewModeSource()
        this.updateView(
          currentValue = valueOrNa(if (isEffective) pref.viewModeSource().viewMode()!!.name else pref.viewMode()?.name),
          supportingText = describeScope(false, pathPref)
        )
      }
      updateView()

      // Picker order again: row, fragment, lambda.
      setOnClickListener(ViewModePickerClick(this, this@MainFragment, updateView))
    }

    // Sort mode follows the view-mode pattern. Its listener also takes the row first.
    binding.mainListSortMode.apply {
      updateView(
        headline = getLocalizedString(R.string.mainlist_sortmode)
      )

      val updateView = {
        val pathPref = pref.sortModeSource()
        this.updateView(
          currentValue = valueOrNa(if (isEffective) pref.sortModeSource().sortMode()!!.name else pref.sortMode()?.name),
          supportingText = describeScope(false, pathPref)
        )
      }
      updateView()

      setOnClickListener(SortModePickerClickListener(this, this@MainFragment, updateView))
    }

    // Sort direction is shown by enum name, or not-available when unset in this scope.
    binding.mainListSortDirection.apply {
      updateView(
        headline = getLocalizedString(R.string.mainlist_sortdirection)
      )

      val updateView = {
        val pathPref = pref.sortDirectionSource()
        this.updateView(
          currentValue = valueOrNa(if (isEffective) pref.sortDirectionSource().sortDirection()!!.name else pref.sortDirection()?.name),
          supportingText = describeScope(false, pathPref)
        )
      }
      updateView()

      setOnClickListener(SortDirectionClickListener(this, this@MainFragment, updateView))
    }

    // Back to a Boolean row with fragment-first argument order.
    binding.mainListShowFolder.apply {
      updateView(
        headline = getLocalizedString(R.string.mainlist_showfolder)
      )

      val updateView = {
        val pathPref = pref.showFolderSource()
        this.updateView(
          currentValue = boolText(if (isEffective) pref.showFolderSource().showFolder()!! else pref.showFolder()),
          supportingText = describeScope(false, pathPref)
        )
      }
      updateView()

      setOnClickListener(ShowFolderClickListener(this@MainFragment, this, updateView))
    }

    // PickerOpenClickListener edits the show-hidden value. The display uses boolText like the
    // other Boolean rows.
    binding.mainListShowHidden.apply {
      updateView(
        headline = getLocalizedString(R.string.mainlist_showhidden)
      )

      val updateView = {
        val pathPref = pref.showHiddenSource()
        this.updateView(
          currentValue = boolText(if (isEffective) pref.showHiddenSource().showHidden()!! else pref.showHidden()),
          supportingText = describeScope(false, pathPref)
        )
      }
      updateView()

      setOnClickListener(PickerOpenClickListener(this@MainFragment, this, updateView))
    }

    // The sort-folder mode is an enum shown by name, with the same null handling as the other enum
    // rows.
    binding.mainListSortFolder.apply {
      updateView(
        headline = getLocalizedString(R.string.mainlist_sortfolder)
      )

      val updateView = {
        val pathPref = pref.sortFolderSource()
        this.updateView(
          currentValue = valueOrNa(if (isEffective) pref.sortFolderSource().sortFolder()!!.name else pref.sortFolder()?.name),
          supportingText = describeScope(false, pathPref)
        )
      }
      updateView()

      setOnClickListener(SortFolderModePickerListener(this, this@MainFragment, updateView))
    }

    // The single-tap-only setting is shown as yes, no or not-available.
    binding.mainListSingleTapOnly.apply {
      updateView(
        headline = getLocalizedString(R.string.mainlist_singletaponly)
      )

      val updateView = {
        val pathPref = pref.singleTapOnlySource()
        this.updateView(
          currentValue = boolText(if (isEffective) pref.singleTapOnlySource().singleTapOnly()!! else pref.singleTapOnly()),
          supportingText = describeScope(false, pathPref)
        )
      }
      updateView()

      setOnClickListener(SingleTapOnlyClickListener(this@MainFragment, this, updateView))
    }

    // Here ?.name applies to the result of either branch. Only the stored branch can actually be
    // null, because the effective one is asserted with !!.
    binding.mainListInaccessibleVisible.apply {
      updateView(
        headline = getLocalizedString(R.string.mainlist_inaccessible_visible)
      )

      val updateView = {
        val pathPref = pref.inaccessibleVisibilitySource()
        this.updateView(
          currentValue = valueOrNa((if (isEffective) pref.inaccessibleVisibilitySource().inaccessibleVisibility()!! else pref.inaccessibleVisibility())?.name),
          supportingText = describeScope(false, pathPref)
        )
      }
      updateView()

      // Row-first argument order, as for the other enum pickers.
      setOnClickListener(InaccessibleVisibilityClickListener(this, this@MainFragment, updateView))
    }

    // The context-menu setting is a plain Boolean row.
    binding.mainListContextMenu.apply {
      updateView(
        headline = getLocalizedString(R.string.mainlist_contextmenu)
      )

      val updateView = {
        val pathPref = pref.contextMenuSource()
        this.updateView(
          currentValue = boolText(if (isEffective) pref.contextMenuSource().contextMenu()!! else pref.contextMenu()),
          supportingText = describeScope(false, pathPref)
        )
      }
      updateView()

      setOnClickListener(ContextMenuClickListener(this@MainFragment, this, updateView))
    }

    // The inaccessible-acceptable setting is shown through boolText with the usual source-based
    // effective value.
    binding.inaccessibleAcceptable.apply {
      updateView(
        headline = getLocalizedString(R.string.inaccessible_acceptable)
      )

      val updateView = {
        val pathPref = pref.inaccessibleAcceptableSource()
        this.updateView(
          currentValue = boolText(if (isEffective) pref.inaccessibleAcceptableSource().inaccessibleAcceptable()!! else pref.inaccessibleAcceptable()),
          supportingText = describeScope(false, pathPref)
        )
      }
      updateView()

      setOnClickListener(InaccessibleAcceptableClickListener(this@MainFragment, this, updateView))
    }

    // The special-acceptable setting uses NullableBoolAltPickerClickListener, which takes the
    // Boolean-row argument order.
    binding.specialAcceptable.apply {
      updateView(
        headline = getLocalizedString(R.string.special_acceptable)
      )

      val updateView = {
        val pathPref = pref.specialAcceptableSource()
        this.updateView(
          currentValue = boolText(if (isEffective) pref.specialAcceptableSource().specialAcceptable()!! else pref.specialAcceptable()),
          supportingText = describeScope(false, pathPref)
        )
      }
      updateView()

      setOnClickListener(NullableBoolAltPickerClickListener(this@MainFragment, this, updateView))
    }

    // The symlink mode is read through symlinksAcceptModeSource and shown by enum name.
    binding.symlinkAcceptMode.apply {
      updateView(
        headline = getLocalizedString(R.string.symlink_acceptmode)
      )

      val updateView = {
        val pathPref = pref.symlinksAcceptModeSource()
        this.updateView(
          currentValue = valueOrNa(if (isEffective) pref.symlinksAcceptModeSource().symlinksAcceptMode()!!.name else pref.symlinksAcceptMode()?.name),
          supportingText = describeScope(false, pathPref)
        )
      }
      updateView()

      setOnClickListener(SymlinksAcceptModePickerClickListener(this, this@MainFragment, updateView))
    }

    // Starts the permissions section.
    binding.catPermissions.apply {
      val permissions = getLocalizedString(R.string.permissions)
      itemBinding.label.text = permissions
      title = permissions
    }

    // The only row whose enabled state also depends on the device, through RootAccess.
    binding.allowSu.apply {
      updateView(
        headline = getLocalizedString(R.string.allow_su)
      )

      // Keeps the enabled state the row already has at this point and disables it as well when
      // root access is not available. Because of the &&, this can never re-enable a row that is
      // already disabled.
      isEnabled = isEnabled && RootAccess.isAvailable()

      // Uses effectiveAllowSu() for the effective value, like the name-input and filter-selector
      // rows.
      val updateView = {
        val pathPref = pref.allowSuSource()
        this.updateView(
          currentValue = boolText(if (isEffective) pref.effectiveAllowSu() else pref.allowSu()),
          supportingText = describeScope(false, pathPref)
        )
      }
      updateView()

      setOnClickListener(ThreeStateBoolAltPickerClickListener(this@MainFragment, this, updateView))
    }

    // Shown under the sd-card headline, this row displays the SAF request mode by enum name.
    binding.sdCard.apply {
      updateView(
        headline = getLocalizedString(R.string.sd_card)
      )

      val updateView = {
        val pathPref = pref.safRequestModeSource()
        this.updateView(
          currentValue = valueOrNa(if (isEffective) pref.safRequestModeSource().safRequestMode()!!.name else pref.safRequestMode()?.name),
          supportingText = describeScope(false, pathPref)
        )
      }
      updateView()

      setOnClickListener(SafRequestModeClickListener(this, this@MainFragment, updateView))
    }

    // Starts the section of toolbar button switches.
    binding.catToolbarButtons.apply {
      val toolbarButtons = getLocalizedString(R.string.toolbar_buttons)
      itemBinding.label.text = toolbarButtons
      title = toolbarButtons
    }

    // Each toolbar button row below reads its own key and source, and all of them use the Boolean
    // row pattern.
    binding.toolbarUp.apply {
      updateView(
        headline = getLocalizedString(R.string.up)
      )

      val updateView = {
        val pathPref = pref.toolbarUpSource()
        this.updateView(
          currentValue = boolText(if (isEffective) pref.toolbarUpSource().toolbarUp()!! else pref.toolbarUp()),
          supportingText = describeScope(false, pathPref)
        )
      }
      updateView()

      setOnClickListener(ToolbarUpClickListener(this@MainFragment, this, updateView))
    }

    binding.toolbarBack.apply {
      updateView(
        headline = getLocalizedString(R.string.back)
      )

      val updateView = {
        val pathPref = pref.toolbarBackSource()
        this.updateView(
          currentValue = boolText(if (isEffective) pref.toolbarBackSource().toolbarBack()!! else pref.toolbarBack()),
          supportingText = describeScope(false, pathPref)
        )
      }
      updateView()

      setOnClickListener(ToolbarBackClickListener(this@MainFragment, this, updateView))
    }

    binding.toolbarNext.apply {
      updateView(
        headline = getLocalizedString(R.string.next)
      )

      val updateView = {
        val pathPref = pref.toolbarNextSource()
        this.updateView(
          currentValue = boolText(if (isEffective) pref.toolbarNextSource().toolbarNext()!! else pref.toolbarNext()),
          supportingText = describeScope(false, pathPref)
        )
      }
      updateView()

      setOnClickListener(ToolbarNextClickListener(this@MainFragment, this, updateView))
    }

    binding.toolbarCreate.apply {
      updateView(
        headline = getLocalizedString(R.string.create)
      )

      val updateView = {
        val pathPref = pref.toolbarCreateSource()
        this.updateView(
          currentValue = boolText(if (isEffective) pref.toolbarCreateSource().toolbarCreate()!! else pref.toolbarCreate()),
          supportingText = describeScope(false, pathPref)
        )
      }
      updateView()

      setOnClickListener(ToolbarCreateClickListener(this@MainFragment, this, updateView))
    }

    binding.toolbarSelectAll.apply {
      updateView(
        headline = getLocalizedString(R.string.select_all)
      )

      val updateView = {
        val pathPref = pref.toolbarSelectAllSource()
        this.updateView(
          currentValue = boolText(if (isEffective) pref.toolbarSelectAllSource().toolbarSelectAll()!! else pref.toolbarSelectAll()),
          supportingText = describeScope(false, pathPref)
        )
      }
      updateView()

      setOnClickListener(ToolbarSelectAllClickListener(this@MainFragment, this, updateView))
    }

    // The invert-selection listener is typed for nullable Booleans, matching a value that may be
    // unset.
    binding.toolbarInvertSelection.apply {
      updateView(
        headline = getLocalizedString(R.string.invert_selection)
      )

      val updateView = {
        val pathPref = pref.toolbarInvertSelectionSource()
        this.updateView(
          currentValue = boolText(if (isEffective) pref.toolbarInvertSelectionSource().toolbarInvertSelection()!! else pref.toolbarInvertSelection()),
          supportingText = describeScope(false, pathPref)
        )
      }
      updateView()

      setOnClickListener(ToolbarInvertSelectionClickListener(this@MainFragment, this, updateView))
    }

    binding.toolbarSortMode.apply {
      updateView(
        headline = getLocalizedString(R.string.sort_mode)
      )

      val updateView = {
        val pathPref = pref.toolbarSortModeSource()
        this.updateView(
          currentValue = boolText(if (isEffective) pref.toolbarSortModeSource().toolbarSortMode()!! else pref.toolbarSortMode()),
          supportingText = describeScope(false, pathPref)
        )
      }
      updateView()

      setOnClickListener(ToolbarSortModeClickListener(this@MainFragment, this, updateView))
    }

    binding.toolbarViewMode.apply {
      updateView(
        headline = getLocalizedString(R.string.view_mode)
      )

      val updateView = {
        val pathPref = pref.toolbarViewModeSource()
        this.updateView(
          currentValue = boolText(if (isEffective) pref.toolbarViewModeSource().toolbarViewMode()!! else pref.toolbarViewMode()),
          supportingText = describeScope(false, pathPref)
        )
      }
      updateView()

      setOnClickListener(ToolbarViewModeClickListener(this@MainFragment, this, updateView))
    }

    // ToolbarSetAsHomeClickListener takes the same argument order as the other Boolean listeners.
    binding.toolbarSetAsHome.apply {
      updateView(
        headline = getLocalizedString(R.string.set_as_home)
      )

      val updateView = {
        val pathPref = pref.toolbarSetAsHomeSource()
        this.updateView(
          currentValue = boolText(if (isEffective) pref.toolbarSetAsHomeSource().toolbarSetAsHome()!! else pref.toolbarSetAsHome()),
          supportingText = describeScope(false, pathPref)
        )
      }
      updateView()

      setOnClickListener(ToolbarSetAsHomeClickListener(this@MainFragment, this, updateView))
    }

    binding.toolbarPreview.apply {
      updateView(
        headline = getLocalizedString(R.string.preview)
      )

      val updateView = {
        val pathPref = pref.toolbarPreviewSource()
        this.updateView(
          currentValue = boolText(if (isEffective) pref.toolbarPreviewSource().toolbarPreview()!! else pref.toolbarPreview()),
          supportingText = describeScope(false, pathPref)
        )
      }
      updateView()

      setOnClickListener(ToolbarPreviewClickListener(this@MainFragment, this, updateView))
    }

    // The last toolbar row. Its listener uses the same fragment-row-lambda order.
    binding.toolbarPreferences.apply {
      updateView(
        headline = getLocalizedString(R.string.preferences)
      )

      val updateView = {
        val pathPref = pref.toolbarPreferencesSource()
        this.updateView(
          currentValue = boolText(if (isEffective) pref.toolbarPreferencesSource().toolbarPreferences()!! else pref.toolbarPreferences()),
          supportingText = describeScope(false, pathPref)
        )
      }
      updateView()

      setOnClickListener(ToolbarPreferencesClickListener(this@MainFragment, this, updateView))
    }

    // Starts the touch section, whose rows show integers with a unit.
    binding.catTouch.apply {
      val touch = getLocalizedString(R.string.touch)
      itemBinding.label.text = touch
      title = touch
    }

    binding.touchSlop.apply {
      updateView(
        headline = getLocalizedString(R.string.touch_slop)
      )

      // intText shows 0 as the system-default string and other values in pixels. For example, an
      // effective touch slop of 16 reads "16 px", while a stored null reads not-available.
      val updateView = {
        val pathPref = pref.touchSlopSource()
        this.updateView(
          currentValue = intText(if (isEffective) pref.effectiveTouchSlop() else pref.touchSlop(), "px"),
          supportingText = describeScope(false, pathPref)
        )
      }
      updateView()

      // The size picker takes the row first.
      setOnClickListener(SizePickerClick(this, this@MainFragment, updateView))
    }

    binding.longTapTimeout.apply {
      updateView(
        headline = getLocalizedString(R.string.long_tap_timeout)
      )

      // Timeout values are shown in milliseconds, so a stored 500 reads "500 ms".
      val updateView = {
        val pathPref = pref.longTapTimeoutSource()
        this.updateView(
          currentValue = intText(if (isEffective) pref.effectiveLongTapTimeout() else pref.longTapTimeout(), "ms"),
          supportingText = describeScope(false, pathPref)
        )
      }
      updateView()

      setOnClickListener(LongTapTimeoutClickListener(this, this@MainFragment, updateView))
    }

    binding.doubleTapTimeout.apply {
      updateView(
        headline = getLocalizedString(R.string.double_tap_timeout)
      )

      // Same display as the long-tap row. Its value is edited through DelayClickListener.
      val updateView = {
        val pathPref = pref.doubleTapTimeoutSource()
        this.updateView(
          currentValue = intText(if (isEffective) pref.effectiveDoubleTapTimeout() else pref.doubleTapTimeout(), "ms"),
          supportingText = describeScope(false, pathPref)
        )
      }
      updateView()

      setOnClickListener(DelayClickListener(this, this@MainFragment, updateView))
    }

    // The root returned here is the one inflated above, with every row filled in and wired to its
    // listener.
    return binding.root
  }

  /**
   * Builds the supporting text naming the scope a value comes from. The parameter pref shadows the
   * property of the same name, and its default passes that property in.
   */
  fun describeScope(
    isCurrent: Boolean = false,
    pref: _Preferences? = this.pref,
    forSetupWindow: Boolean = false
  ): String? {
    // Outside effective mode, only the isCurrent call from the scope row produces text. Every
    // other call returns null, so non-effective rows have no supporting text.
    if (isCurrent || isEffective) {
      val list = mutableListOf<String>()

      // A null source means no scope object supplies the value. It is described as the
      // while-running text for the initial-path row, and as the BuiltIn scope name everywhere
      // else.
      if (pref == null) {
        if (forSetupWindow) list.add(getLocalizedString(R.string.while_running))
        else list.add(PrefScope.BuiltIn.name)
      } else {
        // The scope row already shows the scope name as its value, so the isCurrent call leaves it
        // out.
        if (!isCurrent) list.add(pref.scope().name)
        // Only App and User scopes carry ids. For other scopes the text is just the scope name, or
        // empty when isCurrent is true.
        if (pref.scope() == PrefScope.App || pref.scope() == PrefScope.User) {
          // The parentheses are added only together with the scope name, so the isCurrent text
          // holds the bare ids.
          if (!isCurrent) list.add(" ( ")
          // The smart cast after `is` gives access to appId.
          if (pref is AppPreferences) list.add(pref.appId)
          // UserAppPrefs contributes both ids joined by " / ".
          if (pref is UserAppPrefs) {
            list.add(pref.appId)
            list.add(" / ")
            list.add(pref.userId)
          }
          if (!isCurrent) list.add(" ) ")
        }
      }

      // Parts are joined with no separator because the spacing is already inside them. A User
      // source with ids "a" and "u" gives "User ( a / u ) ". An empty result becomes null.
      return list.joinToString(separator = "").let { if (it.isEmpty()) null else it }
    }

    // Reached only when neither isCurrent nor isEffective is set.
    return null
  }

  /**
   * Shows a single-choice dialog: each storage location, an "other" row with a text field, and a
   * not-available row. Which row starts checked depends on value.
   */
  fun showPicker(value: String?, callback: (String?) -> Unit) {
    // One padding size drives the dialog inset, the list's top and bottom padding, and twice its
    // size gives the editor's side margins.
    val pad = resources.getDimensionPixelSize(R.dimen.opsa_padding_2x)
    // Throws when the fragment is not attached, because then there is no context to build the
    // views.
    val context = context!!

    // create() builds the dialog without showing it. The layout is attached and the dialog shown
    // only at the end.
    val dialog = AlertDialog
      .Builder(
        context,
        dialogThemeRes(prefActivity.theme())
      ).create()
    // The background is replaced only when the dialog has a window. Otherwise the themed default
    // stays.
    val window = dialog.window
    if (window != null) {
      val drawable = resources.getDrawable(R.drawable.back_dialog)

      // InsetDrawable shrinks the background by the padding on all four sides.
      window.setBackgroundDrawable(
        InsetDrawable(
          drawable,
          pad
        )
      )
    }

    // A vertical list holding the location rows, then the "other" group, then the not-available
    // row, in that order.
    val layout = LinearLayoutCompat(context).apply {
      orientation = LinearLayoutCompat.VERTICAL

      setPadding(0, pad, 0, pad)
    }

    // Each storage location becomes a list item with a name and a subtitle. The subtitle is the
    // value compared and returned.
    val suggestedLocations = StorageLocations.collectLocations()
      .map { location -> location.toListItem(prefActivity.resourceContext()) }

    // Remembers whether one of the suggested locations already matches the value
    var valueVisited = false
    // One radio row per location, added in the order collectLocations returns them.
    suggestedLocations.forEach { item ->
      val itemBinding = RadioRowBinding.bind(
        LayoutInflater.from(context).inflate(R.layout.item_picker, null)
      )
      // A row starts checked when its subtitle equals the current value. If several locations
      // share that subtitle, each of them is checked.
      itemBinding.radio.isChecked = item.subtitle == value
      // The radio button itself ignores taps, so a tap reaches the row's listener.
      itemBinding.radio.isClickable = false
      itemBinding.title.text = item.name
      itemBinding.subtitle.text = item.subtitle
      itemBinding.extraView.visibility = View.GONE
      // The row listener gets the dialog, the callback and this row's item.
      itemBinding.root.setOnClickListener(PickerItemSelectListener(dialog, callback, item))

      layout.addView(itemBinding.root)

      // Records that the current value is among the suggestions.
      if (!valueVisited && itemBinding.radio.isChecked) valueVisited = true
    }

    // Groups the "other" row with its text field so they sit together as one entry in the list.
    val container = LinearLayoutCompat(context).apply {
      orientation = LinearLayoutCompat.VERTICAL
    }
    // The editor's enabled state is set when the "other" row is built below, which overrides the
    // enabled flag passed here.
    val editor = EditText(context).apply {
      setupEditor(isEnabled = true)
      // The key listener gets the dialog, the callback and this editor, so a typed value can be
      // handed back.
      setOnKeyListener(OtherValueKeyListener(dialog, callback, this))
    }
    // The editor fills the width and wraps its height.
    val editorParams = LinearLayoutCompat.LayoutParams(
      LinearLayoutCompat.LayoutParams.MATCH_PARENT,
      LinearLayoutCompat.LayoutParams.WRAP_CONTENT
    ).apply {
      // Side margins of twice the padding set the editor in from the row above it.
      setMargins(pad * 2, 0, pad * 2, 0)
    }

    (View.inflate(context, R.layout.item_picker, null)).apply {
      val itemBinding = RadioRowBinding.bind(this)

      // "Other" starts checked when a value exists that matches no location. For example,
      // "/data/x" with no matching subtitle checks this row, while a null value leaves it
      // unchecked.
      itemBinding.radio.isChecked = value != null && !valueVisited
      itemBinding.radio.isClickable = false
      // The editor is usable only while "other" is checked. The CustomPathClickListener on this
      // row receives the editor and the list, so it can change that state on tap.
      editor.isEnabled = itemBinding.radio.isChecked
      // Prefills the free-text value only when it did not match a suggestion.
      if (editor.isEnabled) editor.setText(value)
      itemBinding.title.text = getLocalizedString(R.string.other)
      itemBinding.subtitle.visibility = View.GONE
      itemBinding.extraView.visibility = View.GONE

      setOnClickListener(CustomPathClickListener(layout, itemBinding, editor))

      container.addView(this)
    }
    // The editor goes after the "other" row inside the group, so it appears below that row.
    container.addView(editor, editorParams)
    // The group is added after all location rows.
    layout.addView(container)

    (View.inflate(context, R.layout.item_picker, null)).apply {
      val itemBinding = RadioRowBinding.bind(this)
      // Checked only when there is no current value. Then neither "other" nor any location with a
      // non-null subtitle is checked.
      itemBinding.radio.isChecked = value == null
      itemBinding.radio.isClickable = false
      itemBinding.title.text = getLocalizedString(R.string.na)
      itemBinding.subtitle.visibility = View.GONE
      itemBinding.extraView.visibility = View.GONE
      // Choosing this row dismisses the dialog through a listener that also holds the callback.
      setOnClickListener(DialogDismissClickListener(dialog, callback))

      // Added last, so the not-available choice is always at the bottom.
      layout.addView(this)
    }

    // The view is set before show(), because an AlertDialog builds its content when it is first
    // shown.
    dialog.apply {
      setView(layout)
      show()
    }
  }
}
