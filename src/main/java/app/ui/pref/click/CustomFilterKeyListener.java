/*
 * Turns an Enter key press in the filter text field into a chosen file filter: the typed text is
 * parsed, and only a valid result is passed to the callback before the picker dialog is closed.
 */
package app.ui.pref.click;

import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;

import org.garvedor.opsa.model.FileFilter;

public final class CustomFilterKeyListener implements View.OnKeyListener {
    public final kotlin.jvm.functions.Function1 callback;
    public final EditText editText;
    public final androidx.appcompat.app.AlertDialog pickerDialog;

    public CustomFilterKeyListener(EditText editText, kotlin.jvm.functions.Function1 fileCallback, androidx.appcompat.app.AlertDialog pickerDialog) {
        this.editText = editText;
        this.callback = fileCallback;
        this.pickerDialog = pickerDialog;
    }

    @Override
    public final boolean onKey(View view, int keyCode, KeyEvent keyEvent) {
        // Accept the typed filter on Enter when the input has no error
        if (keyEvent.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_ENTER && editText.getError() == null) {
            FileFilter.FilterItem filterItem = FileFilter.FilterItem.Companion.parse(editText.getText().toString(), null);
            if (filterItem.valid) {
                callback.invoke(filterItem);
                pickerDialog.dismiss();
            }
        }
        // Returning false leaves the key event unconsumed, so the EditText and other listeners
        // still get it, including an Enter press that was just accepted.
        return false;
    }
}
