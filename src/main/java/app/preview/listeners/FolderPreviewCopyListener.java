/*
 * Copies the folder preview's header text to the clipboard, reading the preview's binding field
 * anew on each click.
 */
package app.preview.listeners;

import android.view.View;

import app.attrs.OpsaHelpers;
import app.bindings.ListHeaderBinding;
import kotlin.jvm.internal.Intrinsics;

import org.garvedor.opsa.handler.builtin.preview.view.FolderPreviewView;
import org.garvedor.opsa.ui.core.OpsaLayout;

public final class FolderPreviewCopyListener implements View.OnClickListener {
    
    public final FolderPreviewView view;
    
    @Override
    public final void onClick(View view1) {
        OpsaLayout opsa = view.getOpsa();
        ListHeaderBinding binding = view.binding;
        // The binding is filled in later by the preview; clicking before that throws
        // UninitializedPropertyAccessException naming "binding" instead of a plain
        // NullPointerException.
        if (binding == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            throw null;
        } else {
            OpsaHelpers.copyToClipboard(opsa, binding.headerView.getText());
        }
    }
    
    public FolderPreviewCopyListener(FolderPreviewView view) {
        this.view = view;
    }
}
