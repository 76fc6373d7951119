/*
 * Click handler for the description field. It deletes the selected text, or clears the whole field
 * when nothing is selected. Then it expands the field and shows the keyboard for the same edit
 * text.
 */
package app.dorronia.listeners.taskform;

import android.text.Editable;
import android.view.View;
import android.widget.AutoCompleteTextView;

import app.listeners.AppExtensionsKt;

import kotlin.jvm.internal.Intrinsics;

public final class EditTextClearListener implements View.OnClickListener {

    public final DescriptionField editTextHolder;

    public EditTextClearListener(final DescriptionField editTextHolder) {
        this.editTextHolder = editTextHolder;
    }

    @Override
    public final void onClick(View it) {
        DescriptionField editTextHolder = this.editTextHolder;
        Intrinsics.checkNotNullParameter(editTextHolder, "this$0");

        AutoCompleteTextView editText;
        editText = editTextHolder.getEditText();
        if (editText.hasSelection()) {
            // The selection ends are sorted because a backwards selection has a start greater than
            // its end; for example, start 9 and end 3 delete the range 3 to 9.
            int selectionStart = Math.min(editText.getSelectionStart(), editText.getSelectionEnd());
            int selectionEnd = Math.max(editText.getSelectionStart(), editText.getSelectionEnd());
            Editable editableText = editText.getText();
            editableText.delete(selectionStart, selectionEnd);
        } else {
            ClearTextKt.clearText(editText, true);
        }
        // Both branches end here, so the field is expanded and the keyboard raised whether text
        // was partly or fully removed.
        editTextHolder.requestExpand();
        AppExtensionsKt.showKeyboard(editText);
    }
}
