/*
 * Click handler that expands the description field when needed and then appends a new line to it.
 */
package app.dorronia.listeners.taskform;

import android.view.View;

import kotlin.jvm.internal.Intrinsics;

public final class DropdownShowListener implements View.OnClickListener {

    public final DescriptionField editTextHolder;

    public DropdownShowListener(final DescriptionField editTextHolder) {
        this.editTextHolder = editTextHolder;
    }

    @Override
    public final void onClick(View it) {
        DescriptionField editTextHolder = this.editTextHolder;
        Intrinsics.checkNotNullParameter(editTextHolder, "this$0");
        // Expansion is requested only while the back button is hidden; the new line is appended in
        // both cases.
        if (!editTextHolder.isBackButtonVisible()) {
            editTextHolder.requestExpand();
        }
        editTextHolder.appendNewLine();
    }
}
