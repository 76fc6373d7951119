/*
 * Copies a CharSequence captured at construction to the clipboard via the APK preview's layout
 * each time the bound view is clicked; the text is not re-read from any view.
 */
package app.preview.listeners;

import android.view.View;

import app.attrs.OpsaHelpers;
import org.garvedor.opsa.handler.builtin.preview.view.ApkPreviewView;

public final class ApkTextCopyListener implements View.OnClickListener {
    
    public final ApkPreviewView view;
    public final CharSequence text;
    
    @Override
    public final void onClick(View view1) {
        OpsaHelpers.copyToClipboard(view.getOpsa(), text);
    }
    
    public ApkTextCopyListener(ApkPreviewView view, CharSequence text) {
        
        this.view = view;
        this.text = text;
    }
}
