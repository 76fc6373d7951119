/*
 * Runnable wrapper that calls refreshContents on the stored archive view when run, so the refresh
 * can be handed to anything that accepts a Runnable.
 */
package app.preview.archive.listeners;

import org.garvedor.opsa.handler.builtin.preview.view.base.archive.ArchiveContentsView;

public final class ArchiveRefreshTask implements Runnable {
    public final ArchiveContentsView archiveContentsView;

    public ArchiveRefreshTask(ArchiveContentsView archiveContentsView) {
        this.archiveContentsView = archiveContentsView;
    }

    @Override
    public final void run() {
        archiveContentsView.refreshContents();
    }
}
