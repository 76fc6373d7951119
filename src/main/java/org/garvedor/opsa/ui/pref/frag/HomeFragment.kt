/*
 * Shows the preferences home screen and routes the user from it to the detailed preference
 * screens. onCreate sets the activity title. onCreateView inflates the home layout, requires nine
 * item views in it, fills their text, and attaches one click listener to each. Permission and
 * activity results with request codes 9999 and 9996 are reduced to a single boolean and passed to
 * onWritableChecked. That method either shows a dialog the user must acknowledge or calls
 * showMainFragment. showMainFragment reads nextScope, so nextScope must be assigned before any
 * path reaches it.
 */
package org.garvedor.opsa.ui.pref.frag

import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.drawable.InsetDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ScrollView
import androidx.appcompat.app.AlertDialog
import org.garvedor.opsa.applyTheme
import app.attrs.hasStoragePermission
import app.attrs.dialogTheme
import app.pref.MruPrefs
import app.ui.pref.click.ExtensionFolderClickListener as ColumnPickerClick
import app.ui.pref.click.DismissDialogClick
import app.ui.pref.click.EffectiveClickListener
import app.ui.pref.click.ManageStorageAccessListener
import app.ui.pref.click.OpenAppsClick
import app.ui.pref.click.OpenBuiltInScopeListener
import app.ui.pref.click.OpenClientPrefsClick
import app.ui.pref.click.SourceClickListener
import app.ui.pref.click.StoragePermissionClick
import org.garvedor.dorronia.R
import org.garvedor.opsa.OpsaLib
import org.garvedor.opsa.model.PrefScope
import org.garvedor.opsa.ui.pref.components.PrefCategoryItemView
import org.garvedor.opsa.ui.pref.components.PrefGeneralItemView
import org.garvedor.opsa.ui.pref.components.PrefSingleValueItemView

class HomeFragment : _BaseFratment() {
    /**
     * Scope passed to the [MainFragment] that is shown next.
     */
    lateinit var nextScope: PrefScope

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        getLocalizedString(R.string.title_activity_preferences).also {
            prefActivity.title = it
        }
    }

    /**
     * If [writable], proceeds to the [Main preferences][MainFragment]; otherwise, displays
     * [R.string.preferences_not_writable].
     */
    fun onWritableChecked(writable: Boolean) {
        // When preferences are not writable, the flow stops at the dialog and no MainFragment is
        // opened.
        if (!writable) {
            // Tell the user that preferences are not writable.
            AlertDialog.Builder(
                context!!,
                prefActivity.prefTheme.dialogTheme
            ).apply {
                // Disabling cancel here and touch-outside cancel below leaves the OK button, wired
                // to DismissDialogClick, as the only way to close the dialog.
                setCancelable(false)
                setMessage(getString(R.string.preferences_not_writable))
                setPositiveButton(getString(android.R.string.ok), DismissDialogClick(this@HomeFragment))
            }.create().run {
                setCanceledOnTouchOutside(false)
                // window may be null, in which case the inset background is skipped and the dialog
                // is still shown.
                window?.run {
                    setBackgroundDrawable(
                        run {
                            // The inset pads the dialog background on all four sides by the
                            // opsa_padding_2x dimension.
                            InsetDrawable(
                                resources.getDrawable(R.drawable.back_dialog),
                                resources.getDimensionPixelSize(R.dimen.opsa_padding_2x)
                            )
                        }
                    )
                }
                show()
            }
        } else {
            // The writable path always opens MainFragment with isEffective set to false. Only
            // openSelectedScope can pass true.
            showMainFragment(false)
        }
    }

    /**
     * Replaces the content of the preferences container with an instance of [MainFragment]
     */
    fun openSelectedScope(isEffective: Boolean) = showMainFragment(isEffective)

    /**
     * nextScope is lateinit, so calling this before it is assigned throws
     * UninitializedPropertyAccessException while the arguments are being built.
     */
    fun showMainFragment(isEffective: Boolean) {
        prefActivity.supportFragmentManager.beginTransaction().apply {
            replace(
                R.id.container_preferences,
                MainFragment().apply {
                    arguments = Bundle().apply {
                        // The argument keys are plain string literals, so anything reading these
                        // arguments has to use exactly the same spelling.
                        putBoolean("is_effective", isEffective)
                        putString("scope", nextScope.name)
                        putString("appId", this@HomeFragment.prefActivity.appId)
                        putString("userId", this@HomeFragment.prefActivity.userId)
                    }
                }
            )

            // Adding the transaction to the back stack makes Back restore this home screen instead
            // of leaving the container without it.
            addToBackStack(null)
        }.commit()
    }

    override fun onCreateView(inflater: LayoutInflater, group: ViewGroup?, bundle: Bundle?): View? {
        val root = inflater.inflate(R.layout.layout_preferences_home, group, false)

        // Error for a view that the layout is required to contain.
        fun missingView(id: Int) =
            NullPointerException("Missing required view with ID: " + root.resources.getResourceName(id))

        // Each lookup fails fast with a NullPointerException that names the missing resource,
        // rather than failing later at first use.
        val appsItemView = root.findViewById<PrefGeneralItemView>(R.id.apps) ?: throw missingView(R.id.apps)
        val builtinItemView = root.findViewById<PrefGeneralItemView>(R.id.builtin) ?: throw missingView(R.id.builtin)
        val clientItemView = root.findViewById<PrefGeneralItemView>(R.id.client) ?: throw missingView(R.id.client)
        val defaultsItemView = root.findViewById<PrefGeneralItemView>(R.id.defaults) ?: throw missingView(R.id.defaults)
        val effectiveItemView = root.findViewById<PrefGeneralItemView>(R.id.effective) ?: throw missingView(R.id.effective)
        val maxMruSizeItemView = root.findViewById<PrefSingleValueItemView>(R.id.mru) ?: throw missingView(R.id.mru)
        val overridesItemView = root.findViewById<PrefGeneralItemView>(R.id.overrides) ?: throw missingView(R.id.overrides)
        val scopeItemView = root.findViewById<PrefCategoryItemView>(R.id.scope) ?: throw missingView(R.id.scope)
        val sharedDirItemView = root.findViewById<PrefSingleValueItemView>(R.id.source) ?: throw missingView(R.id.source)

        (root as ScrollView).applyTheme(prefActivity.prefTheme)

        // The title is written both to the binding's title view and to the item's title property.
        val title = getLocalizedString(R.string.scope)
        scopeItemView.binding.titleView.text = title
        scopeItemView.title = title

        builtinItemView.updateView(
            title = getLocalizedString(R.string.pref_title_header_builtin),
            description = getLocalizedString(R.string.pref_summary_header_builtin)
        )
        builtinItemView.setOnClickListener(OpenBuiltInScopeListener(this))

        defaultsItemView.updateView(
            title = getLocalizedString(R.string.pref_title_header_default),
            description = getLocalizedString(R.string.pref_summary_header_default)
        )
        // Unlike the other listeners, this one and the overrides listener also receive the item
        // view they are attached to.
        defaultsItemView.setOnClickListener(StoragePermissionClick(this, defaultsItemView))

        clientItemView.updateView(
            title = getLocalizedString(R.string.pref_title_header_client),
            description = getLocalizedString(R.string.pref_summary_header_client)
        )
        clientItemView.setOnClickListener(OpenClientPrefsClick(this))

        overridesItemView.updateView(
            title = getLocalizedString(R.string.pref_title_header_override),
            description = getLocalizedString(R.string.pref_summary_header_override)
        )
        overridesItemView.setOnClickListener(ManageStorageAccessListener(this, overridesItemView))

        appsItemView.updateView(
            title = getLocalizedString(R.string.pref_title_header_apps),
            description = getLocalizedString(R.string.pref_summary_header_apps)
        )
        appsItemView.setOnClickListener(OpenAppsClick(this))

        effectiveItemView.updateView(
            title = getLocalizedString(R.string.pref_title_header_effective),
            description = getLocalizedString(R.string.pref_summary_header_effective)
        )
        effectiveItemView.setOnClickListener(EffectiveClickListener(this))

        // The MRU size is read once, when the view is created. A later change appears only if
        // something calls updateView again, as MruSizePickedListener does.
        maxMruSizeItemView.updateView(
            title = getLocalizedString(R.string.pref_title_header_mru),
            description = getLocalizedString(R.string.pref_summary_mru_size),
            value = MruPrefs.mruSize.toString()
        )
        maxMruSizeItemView.setOnClickListener(ColumnPickerClick(maxMruSizeItemView, this))

        // The shared-directory item only gets a listener here. No updateView call sets its text.
        sharedDirItemView.setOnClickListener(SourceClickListener(sharedDirItemView))

        return root
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        // Results with any other request code are ignored.
        if (requestCode == 9999) {
            // If grantResults is empty, for example when the request is interrupted, the result
            // counts as not writable.
            onWritableChecked(grantResults.run { isNotEmpty() && (get(0) == PackageManager.PERMISSION_GRANTED) })
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // For this code, resultCode and data are ignored. Writability is decided by checking the
        // storage permission again.
        if (requestCode == 9996) {
            onWritableChecked(hasStoragePermission(OpsaLib.context))
        }

        // super is called for every request code, after the 9996 case has been handled.
        super.onActivityResult(requestCode, resultCode, data)
    }

    companion object {
        const val defaultValue = 0
    }
}
