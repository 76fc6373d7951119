/*
 * Dialog button handler that passes one fixed Entry, actualPathEntry, to the navigate function.
 * The target is fixed when the handler is built, not at click time.
 */
package app.dialog.submit;

import android.content.DialogInterface;

import kotlin.jvm.functions.Function1;

import org.garvedor.opsa.model.Entry;

public final class NavigateEntryClick implements DialogInterface.OnClickListener {
    public final Function1 navigate;
    public final Entry actualPathEntry;

    public NavigateEntryClick(Function1 navigate, Entry actualPathEntry) {
        this.navigate = navigate;
        this.actualPathEntry = actualPathEntry;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        navigate.invoke(actualPathEntry);
    }
}
