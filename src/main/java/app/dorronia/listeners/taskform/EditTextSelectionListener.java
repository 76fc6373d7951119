/*
 * Click handler that moves the cursor between the two ends of the description text. When
 * isCursorAtEnd reports true the cursor jumps to the start; otherwise it jumps to the end.
 */
package app.dorronia.listeners.taskform;

import android.view.View;
import android.widget.AutoCompleteTextView;

import kotlin.jvm.internal.Intrinsics;

public final class EditTextSelectionListener implements View.OnClickListener {

    public final DescriptionField editTextHolder;

    public EditTextSelectionListener(final DescriptionField editTextHolder) {
        this.editTextHolder = editTextHolder;
    }

    @Override
    public final void onClick(View it) {
        DescriptionField editTextHolder = this.editTextHolder;
        Intrinsics.checkNotNullParameter(editTextHolder, "this$0");

        AutoCompleteTextView editText;
        editText = editTextHolder.getEditText();
        if (editText == null) {
            Intrinsics.throwUninitializedPropertyAccessException("editText");
            throw null;
        }
        int length = editText.length();
        if (editTextHolder.isCursorAtEnd()) {
            editText.setSelection(0);
        } else {
            int selection = length;
            // Example: with 12 characters and the cursor at 5, the cursor moves to 12; if
            // isCursorAtEnd then reports true, the next click moves it to 0.
            editText.setSelection(selection);
        }
    }
}
