/*
 * Handles a click on one charset row, using the static fields on CharsetPicker. It adds the row's
 * name to the search input's history, dismisses the shared dialog, and then passes the row's
 * charset to onCharsetSelected. Each static field is null-checked and throws
 * UninitializedPropertyAccessException if unset.
 */
package app.ui.charset.picker;

import android.view.View;

import androidx.appcompat.app.AppCompatDialog;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

import java.nio.charset.Charset;

import app.bindings.MruInputBinding;

public final class CharsetSelectClickListener implements View.OnClickListener {
    public final CharSequence name;
    public final Charset charset;

    public CharsetSelectClickListener(CharSequence name, Charset charset) {
        this.name = name;
        this.charset = charset;
    }

    @Override
    public final void onClick(View v) {
        CharSequence name = this.name;
        Charset charset = this.charset;
        MruInputBinding binding = CharsetPicker.binding;

        if (null == binding) Intrinsics.throwUninitializedPropertyAccessException("binding");
        else {

            // The history entry is recorded before the dialog closes, using the displayed name
            // rather than the charset.
            binding.inputView.addToHistory(name.toString());
            AppCompatDialog dialog = CharsetPicker.dialog;

            if (null == dialog) Intrinsics.throwUninitializedPropertyAccessException("dialog");
            else {

                dialog.dismiss();
                // The callback runs after dismissal, so it sees the dialog already closed.
                Function1 onOk = CharsetPicker.onCharsetSelected;

                if (null == onOk) Intrinsics.throwUninitializedPropertyAccessException("onOk");
                else {
                    onOk.invoke(charset);
                    return;
                }
            }
        }

        throw null;
    }
}
