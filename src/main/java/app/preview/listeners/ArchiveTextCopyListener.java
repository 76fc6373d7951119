/*
 * Copies whatever the archive preview's title view shows at click time to the clipboard, so later
 * changes to the title are picked up; the binding passed in must be non-null by the first click.
 */
package app.preview.listeners;

import android.view.View;

import app.attrs.OpsaHelpers;
import app.bindings.ArchivePreviewBinding;

import org.garvedor.opsa.handler.builtin.preview.view.ArchivePreviewView;

public final class ArchiveTextCopyListener implements View.OnClickListener {

    public final ArchivePreviewView view;
    public final ArchivePreviewBinding binding;

    @Override
    public final void onClick(View view1) {
        OpsaHelpers.copyToClipboard(view.getOpsa(), binding.titleView.getText());
    }

    public ArchiveTextCopyListener(ArchivePreviewView view, ArchivePreviewBinding binding) {

        this.view = view;
        this.binding = binding;
    }
}
