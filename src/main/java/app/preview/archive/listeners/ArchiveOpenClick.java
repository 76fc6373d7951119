package app.preview.archive.listeners;

import android.view.View;

import org.garvedor.opsa.handler.builtin.preview.view.base.archive.ArchiveContentsView;

/**
 * Moves the archive view one level up. At the top level the parent is null, so a click there does
 * nothing.
 */
public final class ArchiveOpenClick implements View.OnClickListener {
    public final ArchiveContentsView archiveContentsView;

    public ArchiveOpenClick(ArchiveContentsView archiveContentsView) {
        this.archiveContentsView = archiveContentsView;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        // Goes up to the parent of the current directory, if there is one.
        if (archiveContentsView.currentDir.parent != null) {
            ArchiveContentsView.openDirectory(archiveContentsView, archiveContentsView.currentDir.parent);
        }
    }
}
