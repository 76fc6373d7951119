/*
 * Copies a string fixed at construction to the clipboard through the media preview's layout on
 * each click; the value is never refreshed afterwards.
 */
package app.preview.listeners;

import android.view.View;

import app.attrs.OpsaHelpers;

public final class FileStringCopyListener implements View.OnClickListener {
    
    public final MediaPreviewView view;
    public final String value;
    
    @Override
    public final void onClick(View view1) {
        OpsaHelpers.copyToClipboard(view.getOpsa(), value);
    }
    
    public FileStringCopyListener(MediaPreviewView view, String value) {
        
        this.view = view;
        this.value = value;
    }
}
