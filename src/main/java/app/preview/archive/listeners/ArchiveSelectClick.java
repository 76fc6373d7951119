/*
 * Click handler for one archive listing row. It holds the row's ArchiveEntry and opens it in the
 * archive view through the static openDirectory helper; clicks on file rows do nothing.
 */
package app.preview.archive.listeners;

import android.view.View;

import app.sorting.ArchiveEntry;

import org.garvedor.opsa.handler.builtin.preview.view.base.archive.ArchiveContentsView;

public final class ArchiveSelectClick implements View.OnClickListener {
    public final ArchiveEntry entry;
    public final ArchiveContentsView archiveContentsView;

    public ArchiveSelectClick(ArchiveEntry entry, ArchiveContentsView archiveContentsView) {
        this.entry = entry;
        this.archiveContentsView = archiveContentsView;
    }

    @Override
    public final void onClick(View p) {
        // Only directories can be opened.
        if (entry.isDirectory) {
            ArchiveContentsView.openDirectory(archiveContentsView, entry);
        }
    }
}
