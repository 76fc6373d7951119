package app.openwith;

import android.content.Context;
import android.view.View;

import app.sorting.MimeResolution;

import c.b.c.i_2;
import c.b.c.t;

import g.h.b.g_2;

import org.garvedor.opsa.model.Entry;

/**
 * Opens the entry's file with the MIME type and ResolveInfo held in the chosen MimeResolution.
 */
public final class EntryOpenClickListener implements View.OnClickListener {
    public final i_2 dialog;
    public final Context context;
    public final Entry entry;
    public final MimeResolution request;

    public EntryOpenClickListener(i_2 alertDialog, Context context, Entry entry, MimeResolution request) {
        this.dialog = alertDialog;
        this.context = context;
        this.entry = entry;
        this.request = request;
    }

    @Override
    public final void onClick(View view) {
        t dialog = this.dialog;
        Context context = this.context;
        Entry entry = this.entry;
        MimeResolution request = this.request;
        g_2.e(dialog, "$this_with");
        g_2.e(entry, "$entry");
        // The dialog is dismissed before the open call, so it is already closed even if opening
        // fails.
        dialog.dismiss();
        g_2.d(context, "context");
        app.attrs.OpsaHelpers.openWith(context, entry.file, request.mimeType, request.resolveInfo);
    }
}
