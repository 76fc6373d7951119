/*
 * Click handler that forwards each click to onCollapsed on the DescriptionField it was built with;
 * the clicked view is ignored and nothing else is read or changed here.
 */
package app.dorronia.listeners.taskform;

import android.view.View;

import kotlin.jvm.internal.Intrinsics;

public final class DropdownClickListener implements View.OnClickListener {

    public final DescriptionField editTextHolder;

    public DropdownClickListener(final DescriptionField editTextHolder) {
        this.editTextHolder = editTextHolder;
    }

    @Override
    public final void onClick(View it) {
        DescriptionField editTextHolder = this.editTextHolder;
        Intrinsics.checkNotNullParameter(editTextHolder, "this$0");
        editTextHolder.onCollapsed();
    }
}
