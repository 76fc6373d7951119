package org.garvedor.opsa.handler.builtin.preview.view

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.View

import java.io.File

import org.garvedor.opsa.applyText
import org.garvedor.opsa.databinding.BuiltinPreviewArchiveBinding
import org.garvedor.opsa.handler.ArchiveHandler
import org.garvedor.opsa.handler.builtin.preview.handler.ArchivePreviewHandler
import org.garvedor.opsa.model.SortFolderMode
import org.garvedor.opsa.ui.core.OpsaLayout

@SuppressLint("ViewConstructor")
class ArchivePreviewView(opsa: OpsaLayout, file: File, sortFolderMode: SortFolderMode) :
    _FilePreviewView(opsa, file, sortFolderMode) {

    override val handler = ArchivePreviewHandler

    override fun generateView(): View {
        val binding = BuiltinPreviewArchiveBinding.inflate(LayoutInflater.from(context), null, false)
        val root = binding.root
        // Picking another archive handler clears the old description and reloads the content;
        // metaData holds the SortFolderMode passed to the constructor.
        binding.archiveTypePicker.setListener {
            binding.descriptionText.text = ""
            curArchiveHandler = it as ArchiveHandler
            binding.previewArchiveContent.load(opsa, file, curArchiveHandler, metaData as SortFolderMode)
        }
        binding.archiveTypePicker.setSortComparator(ArchiveNameComparator)
        binding.previewArchiveContent.setStatusChangeListener {
            // The description is only read once loading reports Ready, and it is expected to be
            // set by then.
            if (it == _FilePreviewView.Status.Ready) {
                binding.descriptionText.applyText(binding.previewArchiveContent.description!!)
            }
        }
        binding.descriptionText.setOnClickListener(ArchiveTextCopyListener(this, binding))

        // The preselected item comes from curArchiveHandler, so loadContent must have run before
        // this.
        binding.archiveTypePicker.setItems(
            locale = opsa.state.settings.locale,
            items = opsa.state.handlers
                .collectCharsets(true, null),
            selected = curArchiveHandler.name,
        )
        return root
    }

    override fun loadContent() {
        // If no handler matches the file, the first available one is used; with none at all,
        // first() throws NoSuchElementException.
        curArchiveHandler = opsa.state.handlers
            .findCharsets(file, true, null)
            .firstOrNull()
            ?: opsa.state.handlers
                .collectCharsets(true, null)
                .values.first()
    }

    lateinit var curArchiveHandler: ArchiveHandler
}
