/*
 * Click handler that closes the open-with dialog and then opens the entry's file in the app
 * already chosen in the MimeResolution, passing that resolution's MIME type and ResolveInfo to
 * openWithApp. The dialog, context, entry and resolution are all fixed when the listener is built.
 */
package app.openwith;

import android.content.Context;
import android.view.View;

import app.sorting.MimeResolution;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatDialog;

import kotlin.jvm.internal.Intrinsics;

import org.garvedor.opsa.model.Entry;

public final class EntryOpenClickListener implements View.OnClickListener {
    public final AlertDialog dialog;
    public final Context context;
    public final Entry entry;
    public final MimeResolution request;

    public EntryOpenClickListener(AlertDialog alertDialog, Context context, Entry entry, MimeResolution request) {
        this.dialog = alertDialog;
        this.context = context;
        this.entry = entry;
        this.request = request;
    }

    @Override
    public final void onClick(View view) {
        AppCompatDialog dialog = this.dialog;
        Context context = this.context;
        Entry entry = this.entry;
        MimeResolution request = this.request;
        Intrinsics.checkNotNullParameter(dialog, "$this_with");
        Intrinsics.checkNotNullParameter(entry, "$entry");
        // Dismissing first means the dialog is already closed even if openWithApp throws.
        dialog.dismiss();
        Intrinsics.checkNotNullExpressionValue(context, "context");
        app.attrs.OpsaHelpers.openWithApp(context, entry.file, request.mimeType, request.resolveInfo);
    }
}
