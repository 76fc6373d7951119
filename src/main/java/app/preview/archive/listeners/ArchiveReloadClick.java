/*
 * Reload button handler that calls load again with the view's own layout, archive file, handler
 * and folder-sort mode, so a reload repeats the last load with unchanged settings.
 */
package app.preview.archive.listeners;

import android.view.View;

import org.garvedor.opsa.handler.builtin.preview.view.base.archive.ArchiveContentsView;

public final class ArchiveReloadClick implements View.OnClickListener {
    public final ArchiveContentsView archiveContentsView;

    public ArchiveReloadClick(ArchiveContentsView archiveContentsView) {
        this.archiveContentsView = archiveContentsView;
    }

    @Override
    public final void onClick(View view) {
        archiveContentsView.load(archiveContentsView.opsa, archiveContentsView.archiveFile, archiveContentsView.archiveHandler, archiveContentsView.sortFolderMode);
    }
}
