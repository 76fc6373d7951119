/*
 * Focus listener that asks the description field to expand whenever its edit text gains focus;
 * losing focus triggers no action here.
 */
package app.dorronia.listeners.taskform;

import android.view.View;

import kotlin.jvm.internal.Intrinsics;

public final class EditTextFocusListener implements View.OnFocusChangeListener {

    public final DescriptionField editTextHolder;

    public EditTextFocusListener(final DescriptionField editTextHolder) {
        this.editTextHolder = editTextHolder;
    }

    @Override
    public final void onFocusChange(View view, boolean hasFocus) {
        DescriptionField editTextHolder = this.editTextHolder;
        Intrinsics.checkNotNullParameter(editTextHolder, "this$0");
        if (hasFocus) {
            editTextHolder.requestExpand();
        }
    }
}
