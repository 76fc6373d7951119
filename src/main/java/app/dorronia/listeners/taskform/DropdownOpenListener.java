/*
 * Click handler that forwards each click to requestCollapse on the DescriptionField it was built
 * with; the clicked view is ignored and nothing else changes here.
 */
package app.dorronia.listeners.taskform;

import android.view.View;

import kotlin.jvm.internal.Intrinsics;

public final class DropdownOpenListener implements View.OnClickListener {

    public final DescriptionField editTextHolder;

    public DropdownOpenListener(final DescriptionField editTextHolder) {
        this.editTextHolder = editTextHolder;
    }

    @Override
    public final void onClick(View it) {
        DescriptionField editTextHolder = this.editTextHolder;
        Intrinsics.checkNotNullParameter(editTextHolder, "this$0");
        editTextHolder.requestCollapse();
    }
}
