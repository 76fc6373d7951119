/*
 * Hosts an OpsaLayout as a full-screen file picker. It answers both system document intents and
 * launches that carry a ready-made Builder. onCreate either restores saved layout state or builds
 * a configuration, then hands it to the layout. Later lifecycle, permission, result and back
 * events are forwarded to the layout. As a PreviewProvider it returns default implementations or
 * null for optional services, and its URI handler turns the user's picks into the activity result
 * and finishes.
 */
package org.garvedor.opsa.ui

import android.content.ClipData
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import app.preview.api.ActionHandler
import app.preview.api.CharsetDetector
import app.preview.api.ImageMetadataReader
import app.preview.api.MetadataReader
import app.preview.api.OpsaListener
import app.preview.api.PreviewActions
import app.preview.api.PreviewFactory
import app.preview.api.PreviewProvider
import app.preview.api.PreviewSourceRegistry
import app.preview.api.StyleProvider
import app.preview.api.ThumbnailCache
import app.preview.api.UriActionHandler
import app.preview.impl.DefaultActionHandler
import app.preview.impl.DefaultPreviewFactory
import app.preview.impl.DefaultStyleProvider
import app.preview.impl.ExifMetadataReader
import app.preview.impl.ThumbnailGenerator
import org.garvedor.dorronia.R
import org.garvedor.opsa.builder.Builder
import org.garvedor.opsa.model.FileFilter
import org.garvedor.opsa.model.PrefScope
import org.garvedor.opsa.model.RWMode
import org.garvedor.opsa.model.SelectionMode
import org.garvedor.opsa.model.SymlinksAcceptMode
import org.garvedor.opsa.model.TargetMode
import org.garvedor.opsa.model.UserMode
import org.garvedor.opsa.model.WindowMode
import org.garvedor.opsa.ui.core.OpsaLayout
import app.attrs.hideKeyboard
import java.util.Locale

class OpsaActivity : AppCompatActivity(), PreviewProvider {

    /**
     * Built once on first access and shared by every callback below.
     */
    val opsaLayout by lazy { OpsaLayout(this) }

    override fun getFactory(): PreviewFactory = DefaultPreviewFactory
    override fun getStyleProvider(): StyleProvider = DefaultStyleProvider
    override fun getActionHandler(): ActionHandler = DefaultActionHandler

    /**
     * Optional services this provider does not supply return null.
     */
    override fun getActions(): PreviewActions? = null
    override fun getMetadataReader(): MetadataReader? = null
    override fun getExifReader(): ImageMetadataReader? = null

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        opsaLayout.onActivityResult(requestCode, resultCode, data)
    }

    /**
     * super.onBackPressed is not called, so leaving the screen is entirely up to the layout.
     */
    override fun onBackPressed() {
        opsaLayout.handleBackPressed()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(opsaLayout)
        // On recreation, state is restored here and again in onRestoreInstanceState with the same
        // id, and no Builder is built.
        if (savedInstanceState != null) {
            opsaLayout.restoreActivityState("default_activity", savedInstanceState, this)
        } else {
            val sourceIntent = intent
                ?: throw IllegalStateException()
            // Only these four system actions get a Builder derived from the intent; any other
            // launch must carry a Builder extra.
            val builder = if (
                sourceIntent.action == Intent.ACTION_GET_CONTENT
                || sourceIntent.action == Intent.ACTION_OPEN_DOCUMENT
                || sourceIntent.action == Intent.ACTION_CREATE_DOCUMENT
                || sourceIntent.action == Intent.ACTION_OPEN_DOCUMENT_TREE
            ) {
                val rwi = RWMode.Open
                val rws = RWMode.Save
                val tsf = TargetMode.File
                Builder(PrefScope.User).also {
                    // callingPackage is null unless the activity was started for a result; such
                    // launches share the "shared" package name.
                    it.packageName = callingPackage ?: "shared"
                    // Gives each action its own preference file; for example,
                    // android.intent.action.GET_CONTENT becomes GET_CONTENT and then GETCONTENT.
                    it.prefFileName = sourceIntent.action!!.substringAfterLast('.').replace("_", "")
                    it.userMode = UserMode.Dumb
                    // Only ACTION_CREATE_DOCUMENT saves; the label below follows from this choice.
                    it.rwMode = if (sourceIntent.action == Intent.ACTION_CREATE_DOCUMENT) rws else rwi
                    it.fieldStore.labelResId = if (it.rwMode == rwi) R.string.open else R.string.save
                    it.targetMode = if (sourceIntent.action == Intent.ACTION_OPEN_DOCUMENT_TREE) TargetMode.Folder else tsf
                    it.selectionMode = if (sourceIntent.getBooleanExtra(Intent.EXTRA_ALLOW_MULTIPLE, false)) {
                        SelectionMode.Multiple
                    } else {
                        SelectionMode.Single
                    }
                    // The title and filter are set only for file targets; folders-selectable is
                    // set for every target.
                    it.tagStore.also { rs ->
                        if (it.targetMode == tsf) {
                            it.label = sourceIntent.getStringExtra(Intent.EXTRA_TITLE) ?: ""
                            // A missing type falls back to the wildcard, and its group is later
                            // used to preselect a filter.
                            val mimeType = sourceIntent.type ?: "*/*"
                            val mimeGroup = FileFilter.getMimeGroup(mimeType)
                            // One "Group/patterns" entry per requested MIME type, skipping types without extensions
                            val nonEmpty = mimeType.split('|').map { mt ->
                                val cat = FileFilter.getMimeGroup(mt)
                                // Extensions come from the type's group, not from the raw type.
                                // Entries whose group has no extensions, or a null list, become
                                // empty and are dropped below. For example, "image/png|text/plain"
                                // yields up to two "Group/patterns" entries joined by '|'.
                                val ext = FileFilter.getExtensionsFromMimeType(cat)
                                when (ext?.size ?: 0) {
                                    0 -> ""
                                    else -> "${cat.capitalize(Locale.getDefault())}/${FileFilter.joinPatterns(ext)}"
                                }
                            }.filter { !it.isNullOrEmpty() }
                            rs.filter = FileFilter.fromScript(nonEmpty.joinToString("|"))
                            // Preselects the filter item whose name equals the whole type's group,
                            // ignoring case; when no item matches, an empty name is set.
                            rs.setName(rs.filter.items.find { i -> i.name.equals(mimeGroup, true) }?.name ?: "")
                        }
                        // Folders are selectable for file targets and not for folder-tree
                        // requests.
                        rs.builder.preferences.setFoldersSelectable(it.targetMode == tsf)
                    }
                    // Requests built from system intents always hide hidden files, skip overwrite
                    // confirmation and use AcceptTarget for symlinks.
                    it.preferences.setShowHidden(false)
                    it.preferences.setConfirmOverwrite(false)
                    it.preferences.setSymlinksAcceptMode(SymlinksAcceptMode.AcceptTarget)
                    // Set only for save requests.
                    it.dumbFlag = it.rwMode == rws
                }
            } else {
                // Throws if the intent has no extras, or if the extra is missing or not a Builder.
                sourceIntent.extras!!.get("builder") as Builder
            }
            // Both branches converge here, and the layout is applied in Activity window mode.
            opsaLayout.applyState(null, builder, WindowMode.Activity, this, this)
        }
        // The action bar is hidden whether state was restored or freshly built.
        supportActionBar?.hide()
    }

    override fun onPause() {
        super.onPause()
        opsaLayout.savePreviewPosition()
    }

    override fun onRequestPermissionsResult(
        requestCode: Int, permissions: Array<out String>, grantResults: IntArray,
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        opsaLayout.onRequestPermissionsResult(requestCode, permissions, grantResults)
    }

    override fun onRestoreInstanceState(savedInstanceState: Bundle) {
        super.onRestoreInstanceState(savedInstanceState)
        opsaLayout.restoreActivityState("default_activity", savedInstanceState, this)
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, including the first one.
        opsaLayout.hideKeyboard()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // The layout's parceled state is stored whenever the system saves instance state.
        outState.putParcelable("opsa_instance_state_default_activity", opsaLayout.state)
    }

    override fun getSourceRegistry(): PreviewSourceRegistry? = null
    override fun getThumbnailGenerator(): ThumbnailCache = ThumbnailGenerator
    /**
     * Returns the listener property, which is initialized at construction, before any caller can
     * reach this getter.
     */
    override fun getUriHandler(): UriActionHandler =
        listener

    override fun getFallbackMetadataReader(): ImageMetadataReader = ExifMetadataReader
    override fun getCharsetDetector(): CharsetDetector? = null
    /**
     * Reports selections back to whoever started this activity.
     */
    private val listener = object : UriActionHandler{
        override fun open(
            selectedItems: List<Uri>,
            charset: String?,
            linebreak: String?,
            readonly: Boolean?
        ) {
            setResult(RESULT_OK, Intent().apply {
                // Expects at least one item, since index 0 is read in both branches. One URI goes
                // into data; several go into ClipData. For example, three URIs create ClipData
                // with item 0, and the loop then adds items 1 and 2.
                if (selectedItems.size == 1) {
                    data = selectedItems[0]
                } else {
                    clipData = ClipData("", arrayOf("*/*"), ClipData.Item(selectedItems[0]))
                    for (i in 1 until selectedItems.size) {
                        clipData!!.addItem(ClipData.Item(selectedItems[i]))
                    }
                }
                // Extras are added even when null.
                putExtra("charset", charset)
                putExtra("linebreak", linebreak)
                putExtra("readonly", readonly)
                // Both read and write URI permissions are granted whatever the request mode was.
                addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION or Intent.FLAG_GRANT_WRITE_URI_PERMISSION)
            })
            finish()
        }

        // Cancels the request and closes the picker.
        override fun reset() {
            setResult(RESULT_CANCELED)
            finish()
        }

        override fun canOpen(
            selectedItems: List<Uri>,
            charset: String?,
            linebreak: String?,
            readonly: Boolean?
        ):Boolean {
            // Every selection is accepted, whatever its charset, line break or read-only flag.
            return true
        }
    }
    /**
     * No OpsaListener is provided.
     */
    override fun getListener(): OpsaListener? {
        return null
    }
}
