/*
 * Moves an EditText's caret to the end of its current text when run; for the text "abc" the
 * selection becomes index 3.
 */
package app.settings.preferences;

import android.widget.EditText;

public final class CursorToEndRunnable implements Runnable {
    public final EditText editText;

    public CursorToEndRunnable(EditText editText) {
        this.editText = editText;
    }

    @Override
    public final void run() {
        EditText editText = this.editText;
        editText.setSelection(editText.getText().toString().length());
    }
}
