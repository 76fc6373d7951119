/*
 * Shows a preview of the selected file or folder inside a panel, with a picker for choosing which
 * renderer draws it. The init block inflates the layout and builds the binding. refresh fills the
 * picker from the state's preview wrapper and wires up the picker and close button. checkTargets
 * works out which entry to show, resets and rebuilds the preview when the file changes, and flips
 * the toolbar preview button's animation when the enabled state changes. currentFile and
 * selectedHandler are shared by these methods: showFilePreview needs both to be set, and
 * resetPreview clears both.
 */
package org.garvedor.opsa.ui.core.components.preview

import app.ui.preview.listeners.PreviewClickListener
import app.preview.api.defaultRenderer
import app.preview.api.renderers
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.RelativeLayout
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import java.io.File
import org.garvedor.dorronia.R
import app.attrs.*
import org.garvedor.opsa.databinding.PreviewBinding
import app.preview.api.PreviewFactory as PreviewHandler
import app.preview.impl.ToolbarButtons
import app.preview.handler.FolderHandler
import org.garvedor.opsa.handler.builtin.preview.view._FilePreviewView
import org.garvedor.opsa.handler.wrapper.PreviewWrapper
import org.garvedor.opsa.model.ComponentType
import org.garvedor.opsa.model.Entry
import org.garvedor.opsa.ui.core.common.OpsaComboBox
import org.garvedor.opsa.ui.core.components._OpsaPanel
import app.files.saf.FormatUtils
import app.files.saf.CounterHolder as ThemeResources

/**
 * checkTargets sets currentFile and selectedHandler, the picker listener also sets
 * selectedHandler, and resetPreview clears both together.
 */
public class PreviewView(context: Context, pluggableParams: AttributeSet?) : _OpsaPanel(context, pluggableParams, 0) {
    private val componentType: ComponentType = ComponentType.preview
    /**
     * Only refresh assigns this list, so reading it before the first refresh throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var filePreviewHandlers: ArrayList<PreviewHandler.Renderer>
    private var selectedHandler: PreviewHandler.Renderer? = null
    private var currentFile: File? = null
    override val topBorderColorOut: Int = R.color.opsa_border

    /**
     * This panel always reports itself as inactive.
     */
    public override fun isActive(): Boolean {
        return false
    }

    override val thisComponentType: ComponentType
        get() = componentType

    override fun onTargetMatched() {
    }

    internal val binding: PreviewBinding
    private val topBorderColorValue: Int = R.color.opsa_white
    override val topBorderColor: Int?
        get() = topBorderColorValue

    init {
        // The layout is inflated without attaching and then added by hand, so rootBinding is the
        // inflated root rather than this panel.
        val rootBinding = LayoutInflater.from(context).inflate(R.layout.layout_com_preview, this, false)
        this.addView(rootBinding)
        // Fails like a generated view binding when the layout lacks one of the views.
        fun missingView(id: Int): Nothing =
            throw NullPointerException("Missing required view with ID: " + rootBinding.resources.getResourceName(id))
        val noPreview = rootBinding.findViewById<AppCompatTextView>(R.id.noPreview) ?: missingView(R.id.noPreview)
        val previewClose = rootBinding.findViewById<AppCompatImageView>(R.id.previewClose) ?: missingView(R.id.previewClose)
        val previewContainer = rootBinding.findViewById<RelativeLayout>(R.id.previewContainer) ?: missingView(R.id.previewContainer)
        val previewEntryName = rootBinding.findViewById<AppCompatTextView>(R.id.previewEntryName) ?: missingView(R.id.previewEntryName)
        val previewHandlerPicker = rootBinding.findViewById<OpsaComboBox>(R.id.previewHandlerPicker) ?: missingView(R.id.previewHandlerPicker)
        binding = PreviewBinding(
            rootBinding as RelativeLayout,
            noPreview, previewClose,
            previewContainer,
            previewEntryName, previewHandlerPicker)
    }

    override fun refresh() {
        binding.noPreview.text = getString(opsa, R.string.no_preview)
        val previewWrapper = state.previewWrapper.value as PreviewWrapper
        // Renderers from the handler go first and the default renderer goes last; either one may
        // be null and is then skipped.
        filePreviewHandlers = ArrayList<PreviewHandler.Renderer>().also { handlers ->
            previewWrapper.previewHandler.renderers?.let {
                handlers.addAll(it)
            }
            previewWrapper.previewHandler.defaultRenderer?.let {
                handlers.add(it)
            }
        }
        // Items are keyed by title, and toMap keeps the last value for a repeated key, so if two
        // renderers share a title only the later one is offered.
        binding.previewHandlerPicker.setItems(
            builder.locale,
            filePreviewHandlers.map {
                it.getTitle(opsa) to it
            }.toMap(HashMap()), null
        )
        // The container is cleared and rebuilt only when the choice changes; picking the current
        // renderer again does nothing.
        binding.previewHandlerPicker.setListener { item ->
            val entry = item as? PreviewHandler.Renderer
            if (entry != selectedHandler) {
                binding.previewContainer.removeAllViews()
                selectedHandler = entry
                showFilePreview()
            }
        }
        // The picker is sorted by renderer title using the collator from FormatUtils, and each
        // item's key is unwrapped as a map entry whose value is the renderer.
        binding.previewHandlerPicker.setSortComparator({ lItem, rItem ->
            val lHandler = (lItem.key as Map.Entry<*, *>).value as PreviewHandler.Renderer
            val rHandler = (rItem.key as Map.Entry<*, *>).value as PreviewHandler.Renderer
            FormatUtils.getCollator().compare(
                lHandler.getTitle(opsa), rHandler.getTitle(opsa)
            )
        })
        binding.previewClose.setOnClickListener(PreviewClickListener(this))
        binding.previewClose.setBackgroundResource(ThemeResources.secondaryCount)
    }

    override fun checkTargets(vararg targets: ComponentType): Boolean {
        if (!super.checkTargets(*targets)) {
            return false
        }
        // The shown state is read before setEnabledWithAlpha so that it can be compared afterwards
        // with the new enabled flag.
        val wasShown = this.isShown
        setEnabledWithAlpha(builder.windowState.isEnabled)
        var trickleDown = builder.windowState.currentEntry
        if (builder.windowState.isEnabled) {
            // When the window state carries no entry, one is built from the last path segment
            // under the selected entry's file; for example, a file of /a and a segment b.txt give
            // /a/b.txt.
            var remounted = trickleDown == null
            if (remounted) {
                trickleDown = state.pathSegments.lastOrNull()?.let { entryName ->
                    Entry(File(opsa.selectedEntry().file, entryName))
                }
            }

            // The pending entry is cleared so it is used only once.
            builder.windowState.currentEntry = null
            if (trickleDown == null) {
                resetPreview()
            } else if ((currentFile != trickleDown.file)) {
                resetPreview()
                currentFile = trickleDown.file
                // This timestamp tags the request, and the callback below acts only if its id
                // still matches, so a late reply for an earlier file is ignored.
                selectionTime = System.currentTimeMillis()
                val currentFileLocal = currentFile!!
                // For a missing file the reset above leaves only the no-preview text showing.
                if (currentFileLocal.exists()) {
                    binding.noPreview.setGoneOrInvisible()
                    binding.previewEntryName.text = currentFileLocal.name
                    binding.previewHandlerPicker.show()
                    binding.previewEntryName.show()
                    // Folders skip the picker and are drawn directly with FolderHandler.
                    if (currentFileLocal.isDirectory) {
                        selectedHandler = FolderHandler
                        binding.previewHandlerPicker.setGoneOrInvisible()
                        showFilePreview()
                    } else {
                        val holder = state.previewWrapper.value as PreviewWrapper
                        holder.getFilePreviewHandler(
                            currentFile!!,
                            opsa, selectionTime,
                            { id, filePreviewHandler ->
                                if (selectionTime == id) {
                                    binding.previewHandlerPicker.setSelection(
                                        filePreviewHandler.getTitle(opsa)
                                    )
                                    binding.previewHandlerPicker.show()
                                }
                            })
                    }
                }
            }
        } else {
            resetPreview()
        }

        // The button runs backwards (speed -1) when the panel was shown and forwards otherwise; a
        // running animation is resumed in the new direction rather than restarted.
        if (wasShown != builder.windowState.isEnabled) {
            val button = opsa.binding.toolbar.findButtonById(
                ToolbarButtons.PreviewButton
            )
            if (button != null) {
                val wasVisible = button.isAnimating()
                button.speed = if (wasShown) -1f else 1f
                button.pauseAnimation()
                if (wasVisible) {
                    button.resumeAnimation()
                } else {
                    button.playAnimation()
                }
            }
        }
        return true
    }

    /**
     * This holds the time of the latest selection in checkTargets and serves as the request id for
     * handler lookups.
     */
    private var selectionTime: Long = 0
    /**
     * This method needs selectedHandler and currentFile to be non-null. It adds a view without
     * clearing, so callers empty the container first, as the picker listener and resetPreview do.
     */
    fun showFilePreview() {
        val view = selectedHandler!!.createView(currentFile!!, opsa)
        binding.previewContainer.addView(view, _FilePreviewView.matchParams)
    }

    /**
     * Hides the picker and name, shows the no-preview text, drops all preview views and forgets
     * the file and handler.
     */
    public fun resetPreview() {
        binding.previewHandlerPicker.setGoneOrInvisible()
        binding.previewEntryName.setGoneOrInvisible()
        binding.noPreview.show()
        binding.previewContainer.run {
            removeAllViews()
        }
        selectedHandler = null
        currentFile = null
    }

    /**
     * Clearing currentFile here means the next checkTargets rebuilds the preview even for the same
     * file.
     */
    public override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        resetPreview()
    }

    public companion object {
        public const val NONE: Int = 0
    }

}
