/*
 * Dialog button handler that reports a refusal by invoking the stored callback with false,
 * ignoring which dialog or button fired it.
 */
package app.dialog.submit;

import android.content.DialogInterface;

import kotlin.jvm.functions.Function1;

public final class CallbackCancelClick implements DialogInterface.OnClickListener {
    public final Function1 callback;

    public CallbackCancelClick(Function1 callback) {
        this.callback = callback;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        callback.invoke(Boolean.FALSE);
    }
}
