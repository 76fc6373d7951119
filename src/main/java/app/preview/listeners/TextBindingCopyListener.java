/*
 * Copies the text preview's label text to the clipboard on click, but only when the preview has no
 * previewJob.
 */
package app.preview.listeners;

import android.view.View;

import app.attrs.OpsaHelpers;
import app.bindings.ComboEditBinding;

import org.garvedor.opsa.handler.builtin.preview.view.TextPreviewView;

public final class TextBindingCopyListener implements View.OnClickListener {

    public final TextPreviewView view;
    public final ComboEditBinding binding;

    public TextBindingCopyListener(TextPreviewView view, ComboEditBinding binding) {

        this.view = view;
        this.binding = binding;
    }

    @Override
    public final void onClick(View view1) {
        // A non-null previewJob makes the click a no-op, with no feedback to the user.
        if ((view.previewJob == null)) {
            OpsaHelpers.copyToClipboard(view.getOpsa(), binding.labelView.getText());
        }
    }
}
