/*
 * Copies the image preview row's text to the clipboard through the owner's layout, reading the
 * text view at click time so later edits to the row are included.
 */
package app.preview.listeners;

import android.view.View;

import app.attrs.OpsaHelpers;
import app.bindings.IconTextRowBinding;

public final class ViewerTextCopyListener implements View.OnClickListener {
    public final ImagePreview owner;
    public final IconTextRowBinding binding;

    @Override
    public final void onClick(View view) {
        OpsaHelpers.copyToClipboard(owner.getOpsa(), binding.textView.getText());
    }

    public ViewerTextCopyListener(ImagePreview owner, IconTextRowBinding binding) {
        this.owner = owner;
        this.binding = binding;
    }
}
