/*
 * Copies one fixed string, captured when the listener is created, to the clipboard through the APK
 * preview's Opsa layout on every click.
 */
package app.preview.listeners;

import android.view.View;

import app.attrs.OpsaHelpers;
import org.garvedor.opsa.handler.builtin.preview.view.ApkPreviewView;

public final class ApkStringCopyListener implements View.OnClickListener {
    
    public final ApkPreviewView view;
    public final String value;
    
    @Override
    public final void onClick(View view1) {
        OpsaHelpers.copyToClipboard(view.getOpsa(), value);
    }
    
    public ApkStringCopyListener(ApkPreviewView view, String value) {
        
        this.view = view;
        this.value = value;
    }
}
