/*
 * Copies a prepared list of lines from the APK preview to the clipboard as one newline-joined
 * string.
 */
package app.preview.listeners;

import android.view.View;

import app.attrs.OpsaHelpers;
import kotlin.collections.CollectionsKt;

import java.util.List;

import org.garvedor.opsa.handler.builtin.preview.view.ApkPreviewView;

public final class ApkLinesCopyListener implements View.OnClickListener {
    
    public final ApkPreviewView view;
    public final List lines;
    
    /**
     * With a limit of -1 the "..." truncation never applies, so ["a", "b"] becomes "a\nb" and an
     * empty list yields an empty string.
     */
    @Override
    public final void onClick(View view1) {
        // 62: default values for every argument except the separator
        OpsaHelpers.copyToClipboard(view.getOpsa(), CollectionsKt.joinToString(lines, "\n", "", "", -1, "...", null));
    }
    
    public ApkLinesCopyListener(ApkPreviewView view, List lines) {
        this.view = view;
        this.lines = lines;
    }
}
