/*
 * Click handler that calls pasteFromClipboard on the DescriptionField it was built with on every
 * click; the clicked view itself is not used.
 */
package app.dorronia.listeners.taskform;

import android.view.View;

import kotlin.jvm.internal.Intrinsics;

public final class DropdownToggleListener implements View.OnClickListener {

    public final DescriptionField editTextHolder;

    public DropdownToggleListener(final DescriptionField editTextHolder) {
        this.editTextHolder = editTextHolder;
    }

    @Override
    public final void onClick(View it) {
        DescriptionField editTextHolder = this.editTextHolder;
        Intrinsics.checkNotNullParameter(editTextHolder, "this$0");
        editTextHolder.pasteFromClipboard();
    }
}
