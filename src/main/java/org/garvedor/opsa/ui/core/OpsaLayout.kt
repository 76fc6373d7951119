package org.garvedor.opsa.ui.core

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Environment
import android.util.AttributeSet
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import app.attrs.onPermissionsResult
import app.attrs.setRtlDirection
import app.attrs.text
import app.attrs.withLocale
import app.dialog.submit.checkTargetModeAndSubmit
import app.dialog.submit.navBack
import app.dialog.submit.navTo
import app.dialog.submit.navUp
import app.dialog.submit.submitEntries
import app.preview.api.NullPreviewProvider
import app.preview.api.PreviewProvider
import app.preview.listeners.MediaPreviewView
import java.io.File
import org.garvedor.dorronia.R
import org.garvedor.opsa.builder.Builder
import org.garvedor.opsa.common.utils.alert
import org.garvedor.opsa.engine.OpsaState
import org.garvedor.opsa.model.BackButtonBehavior
import org.garvedor.opsa.model.ComponentType
import org.garvedor.opsa.model.Entry
import org.garvedor.opsa.model.RememberLast
import org.garvedor.opsa.model.TargetMode
import org.garvedor.opsa.model.WindowMode
import org.garvedor.opsa.pref._Preferences
import org.garvedor.opsa.ui.core.components._OpsaPanel

/**
 * The picker's root view. It holds one panel per ComponentType and the [OpsaState] they share;
 * the state comes from [applyState] (a new picker) or from a saved instance state.
 */
class OpsaLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : LinearLayoutCompat(context, attrs) {

    /**
     * Assigned by [applyState]; panels read it through their `state`.
     */
    internal lateinit var state: OpsaState

    internal val binding: OpsaLayoutBinding

    /**
     * Context whose resources follow the builder's locale; all picker texts come from it.
     */
    internal var localizedContext: Context = context

    /**
     * The panels placed directly in this layout.
     */
    val components: List<_OpsaPanel>

    var windowMode = WindowMode.Activity

    /**
     * The activity or fragment the picker lives in; results and permission requests go through it.
     */
    private var hostActivity: Activity? = null
    private var hostFragment: Fragment? = null

    /**
     * The storage root a document tree is being requested for, and who waits for the answer.
     */
    internal var safPath: String? = null
    internal var safCallback: ((Boolean) -> Unit)? = null

    private var restoredFrom: OpsaState? = null

    init {
        orientation = VERTICAL
        binding = OpsaLayoutBinding.inflate(context, this)
        components = listOf(
            binding.actionbar, binding.toolbar, binding.mountpointstatus, binding.favloc,
            binding.breadcrumbs, binding.mainlist, binding.preview, binding.nameinput,
            binding.readonly, binding.charset, binding.linebreak
        )
    }

    /**
     * Starts the picker inside an activity.
     * @param savedState The state to continue from, or null for a new picker.
     */
    fun applyState(savedState: OpsaState?, builder: Builder, windowMode: WindowMode, activity: Activity, handlers: PreviewProvider) {
        hostActivity = activity
        hostFragment = null
        apply(savedState, builder, windowMode, handlers)
    }

    /**
     * Starts the picker inside a fragment.
     */
    fun applyState(savedState: OpsaState?, builder: Builder, windowMode: WindowMode, fragment: Fragment, handlers: PreviewProvider) {
        hostFragment = fragment
        hostActivity = null
        apply(savedState, builder, windowMode, handlers)
    }

    private fun apply(savedState: OpsaState?, builder: Builder, windowMode: WindowMode, handlers: PreviewProvider) {
        this.windowMode = windowMode
        _Preferences.context = context
        // The handlers must be set before the state's lazy handlers are first read.
        val newState = savedState ?: OpsaState()
        newState.builder = builder
        newState.allHandlers = handlers
        newState.opsa = this
        state = newState
        builder.applyAll()
        localizedContext = context.withLocale(builder.locale)
        setRtlDirection(builder.locale)

        components.forEach { it.refresh() }

        // A restored picker goes back to the folder it showed; a new one to its start folder.
        val current = savedState?.let { runCatching { it.selectionState.getCurrent() }.getOrNull() }
        navTo(current ?: startEntry())
        refreshComponents(*ComponentType.ALL)
    }

    /**
     * The folder a new picker opens: the remembered one, else the initial path of the
     * preferences, else the external storage.
     */
    private fun startEntry(): Entry {
        val prefs = state.builder.prefs
        val remembered = when (prefs.effectiveRememberLastPath()) {
            RememberLast.running -> _Preferences.sessionPaths[_Preferences.sessionKey(prefs)]
            RememberLast.permanently -> prefs.lastPath()
            else -> null
        }
        val path = remembered ?: prefs.effectiveInitialPath()
        return Entry(path?.let { File(it) } ?: Environment.getExternalStorageDirectory())
    }

    /**
     * Restores the picker of an activity from [bundle], saved under "opsa_instance_state_" + [tag].
     */
    fun restoreActivityState(tag: String, bundle: Bundle, activity: Activity) {
        val saved = bundle.getParcelable<OpsaState>("opsa_instance_state_$tag") ?: return
        // The same bundle may be offered twice (onCreate and onRestoreInstanceState).
        if (saved === restoredFrom) return
        restoredFrom = saved
        applyState(saved, saved.builder, WindowMode.Activity, activity, activity as? PreviewProvider ?: object : NullPreviewProvider {})
    }

    /**
     * Restores the picker of a dialog fragment from [bundle].
     * @return false when the bundle holds no picker state.
     */
    fun restoreDialogState(tag: String, bundle: Bundle, fragment: Fragment, handlers: PreviewProvider): Boolean {
        val saved = bundle.getParcelable<OpsaState>("opsa_instance_state_$tag") ?: return false
        if (saved !== restoredFrom) {
            restoredFrom = saved
            applyState(saved, saved.builder, WindowMode.Dialog, fragment, handlers)
        }
        return true
    }

    /**
     * Lets each panel whose type is in [types] update itself.
     */
    fun refreshComponents(vararg types: ComponentType) {
        components.forEach { it.checkTargets(*types) }
    }

    /**
     * Submits the selected entries (null: as the panels hold them) through the submission checks.
     */
    fun submit(entries: List<Entry>?) {
        // With nothing selected, a picker that may return folders returns the folder it shows; one
        // for files stays open and asks for a file.
        checkTargetModeAndSubmit(entries ?: state.selectedEntries.ifEmpty {
            if (state.builder.targetMode != TargetMode.File) listOf(state.selectionState.getCurrent()) else return alert(text(R.string.select_file))
        })
    }

    /**
     * Submits a single entry, as when a file is opened from the list.
     */
    fun open(entry: Entry) = submit(listOf(entry))

    /**
     * Saves to the entries (null: the selected ones or the typed name).
     */
    fun saveEntries(entries: List<Entry>?) = submit(entries)

    /**
     * Closes the picker without a pick.
     */
    fun closePanel() {
        submitEntries(null, null, null)
    }

    /**
     * Back: an open popup closes first; then the preference decides between nothing, cancel,
     * one folder up and the previous folder. Where there is nowhere to go, the picker is cancelled.
     */
    fun goBack() = handleBackPressed()

    fun handleBackPressed() {
        if (components.any { it.isActive() }) return
        when (state.builder.prefs.effectiveBackButtonBehavior()) {
            BackButtonBehavior.ignore -> {}
            BackButtonBehavior.cancel -> submitEntries(null, null, null)
            BackButtonBehavior.onelevelup ->
                if (state.selectionState.getCurrent().file.parentFile != null) navUp()
                else submitEntries(null, null, null)
            BackButtonBehavior.back ->
                if (state.selectionState.canGoBack()) navBack()
                else submitEntries(null, null, null)
        }
    }

    /**
     * Keeps the playing position of a media preview, so it continues there after a pause.
     */
    fun savePreviewPosition() {
        val container = binding.preview.binding.previewContainer
        for (i in 0 until container.childCount) {
            (container.getChildAt(i) as? MediaPreviewView)?.let {
                // The binding exists only once the preview has been built.
                runCatching { it.position = it.binding.videoView.currentPosition }
            }
        }
    }

    /**
     * The picker as the dialog it is shown in ([WindowMode.Dialog]).
     */
    internal val dialog: OpsaLayout get() = this

    /**
     * Closes the dialog fragment the picker is shown in.
     */
    fun closeDialog(allowingStateLoss: Boolean, fromBackKey: Boolean) {
        val fragment = hostFragment as? DialogFragment ?: return
        if (allowingStateLoss) fragment.dismissAllowingStateLoss() else fragment.dismiss()
    }

    fun startIntentForResult(intent: Intent, requestCode: Int) {
        hostFragment?.startActivityForResult(intent, requestCode)
            ?: hostActivity?.startActivityForResult(intent, requestCode)
    }

    /**
     * Asks for a document tree to get write access to [safPath]; the answer goes to [safCallback].
     */
    fun openSafTree() {
        startIntentForResult(Intent(Intent.ACTION_OPEN_DOCUMENT_TREE), SAF_TREE_REQUEST)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        when (requestCode) {
            SAF_TREE_REQUEST -> {
                val uri = data?.data
                val granted = resultCode == Activity.RESULT_OK && uri != null
                if (granted) {
                    context.contentResolver.takePersistableUriPermission(
                        uri!!, Intent.FLAG_GRANT_READ_URI_PERMISSION or Intent.FLAG_GRANT_WRITE_URI_PERMISSION
                    )
                }
                val callback = safCallback
                safCallback = null
                safPath = null
                callback?.invoke(granted)
            }
            // The preferences may have changed: list and draw everything again.
            PREFERENCES_REQUEST -> {
                state.storageManager.refresh()
                refreshComponents(*ComponentType.ALL)
            }
        }
    }

    fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        onPermissionsResult(requestCode, arrayOf(*permissions), grantResults, this)
        refreshComponents(*ComponentType.ALL)
    }

    companion object {
        const val SAF_TREE_REQUEST = 9997
        const val PREFERENCES_REQUEST = 9998
    }
}
