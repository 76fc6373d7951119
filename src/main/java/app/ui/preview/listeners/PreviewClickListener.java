/*
 * On click, passes null as the preview entry to OpsaHelpers.setPreviewEntry, using the object that
 * the clicked PreviewView exposes.
 */
package app.ui.preview.listeners;

import android.view.View;

import org.garvedor.opsa.ui.core.components.preview.PreviewView;

import app.attrs.OpsaHelpers;

/**
 * On click listener for preview click.
 */
public final class PreviewClickListener implements View.OnClickListener {
    public final PreviewView preview;

    public PreviewClickListener(final PreviewView prev) {
        this.preview = prev;
    }

    @Override
    public final void onClick(final View v) {
        OpsaHelpers.setPreviewEntry(this.preview.getOpsa$opsa_null_null_release(), null);
    }
}
