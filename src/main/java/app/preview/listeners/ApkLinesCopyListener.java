package app.preview.listeners;

import android.view.View;

import app.attrs.OpsaHelpers;
import g.d.e_2;

import java.util.List;

import org.garvedor.opsa.handler.builtin.preview.view.ApkPreviewView;

/**
 * Copies a list of lines as one text, joined with newlines.
 */
public final class ApkLinesCopyListener implements View.OnClickListener {
    
    public final ApkPreviewView view;
    /**
     * Raw List kept by reference, so whatever it holds at click time is copied.
     */
    public final List lines;
    
    @Override
    public final void onClick(View view1) {
        // 62: default values for every argument except the separator
        OpsaHelpers.copyText(view.getOpsa(), e_2.l(lines, "\n", null, null, 0, null, null, 62));
    }
    
    public ApkLinesCopyListener(ApkPreviewView view, List lines) {
        this.view = view;
        this.lines = lines;
    }
}
