/*
 * Copies the current text of the row binding's title view to the clipboard through the owner's
 * layout, reading the text at click time rather than at construction.
 */
package app.preview.listeners;

import android.view.View;

import app.attrs.OpsaHelpers;
import app.bindings.EditRowBinding;

public final class FolderBindingCopyListener implements View.OnClickListener {
    
    public final BinaryPreview owner;
    public final EditRowBinding binding;
    
    @Override
    public final void onClick(View view) {
        OpsaHelpers.copyToClipboard(owner.getOpsa(), binding.titleView.getText());
    }
    
    public FolderBindingCopyListener(BinaryPreview owner, EditRowBinding binding) {
        
        this.owner = owner;
        this.binding = binding;
    }
}
