/*
 * Previews an archive's contents with a handler that the user can switch. loadContent picks
 * curArchiveHandler: the first handler matching the file, or else the first of all collected
 * handlers. generateView lists every collected handler in a combo box with the current one
 * selected. Picking a handler clears the title and reloads the contents, and once the contents
 * report Ready the title shows their description.
 */
package org.garvedor.opsa.handler.builtin.preview.view

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.View

import java.io.File

import app.attrs.setUnderlined as applyText
import app.bindings.ArchivePreviewBinding as BuiltinPreviewArchiveBinding
import app.preview.api.PreviewSource as ArchiveHandler
import app.preview.handler.ArchiveHandler as ArchivePreviewHandler
import org.garvedor.opsa.model.SortFolderMode
import org.garvedor.opsa.ui.core.OpsaLayout
import app.preview.listeners.ArchiveNameComparator.INSTANCE as ArchiveNameComparator
import app.preview.listeners.ArchiveTextCopyListener

@SuppressLint("ViewConstructor")
class ArchivePreviewView(opsa: OpsaLayout, file: File, sortFolderMode: SortFolderMode) :
    _FilePreviewView(opsa, file, sortFolderMode) {

    override val handler = ArchivePreviewHandler

    override fun generateView(): View {
        val binding = BuiltinPreviewArchiveBinding.inflate(LayoutInflater.from(context), null, false)
        val root = binding.root
        // Picking an entry clears the old title, stores the picked handler and reloads the
        // contents with it, passing the constructor's sort mode.
        binding.comboBox.setListener {
            binding.titleView.text = ""
            curArchiveHandler = it as ArchiveHandler
            binding.contentsView.load(opsa, file, curArchiveHandler, metaData as SortFolderMode)
        }
        binding.comboBox.setSortComparator(ArchiveNameComparator)
        // The title changes only on Ready, so it stays blank while the contents are loading.
        binding.contentsView.setStatusChangeListener {
            if (it == _FilePreviewView.Status.Ready) {
                binding.titleView.applyText(binding.contentsView.description!!)
            }
        }
        binding.titleView.setOnClickListener(ArchiveTextCopyListener(this, binding))

        binding.comboBox.setItems(
            locale = opsa.state.settings.locale,
            items = opsa.state.handlers
                .collectCharsets(true, null),
            selected = curArchiveHandler.name,
        )
        return root
    }

    override fun loadContent() {
        // When no handler matches the file, the first of all collected handlers is used, and an
        // empty collection makes first() throw.
        curArchiveHandler = opsa.state.handlers
            .findCharsets(file, true, null)
            .firstOrNull()
            ?: opsa.state.handlers
                .collectCharsets(true, null)
                .values.first()
    }

    /**
     * Must be set by loadContent before generateView reads its name.
     */
    lateinit var curArchiveHandler: ArchiveHandler
}
