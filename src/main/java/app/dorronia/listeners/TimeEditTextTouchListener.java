/*
 * Touch handler that moves focus onto a time edit field when it is pressed, and consumes every
 * touch event it receives.
 */
package app.dorronia.listeners;

import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import java.util.Objects;

import org.garvedor.dorronia.view.TimeEditText;

public final class TimeEditTextTouchListener implements View.OnTouchListener {

    public final TimeEditText timeEditText;

    public TimeEditTextTouchListener(final TimeEditText timeEditText) {
        this.timeEditText = timeEditText;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent event) {
        EditText editText = timeEditText;
        Objects.requireNonNull(editText);
        // Only the initial press changes focus.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            editText.clearFocus();
            editText.requestFocus();
        }

        // Returning true for every action consumes the whole gesture, so the field's own touch
        // handling, such as cursor placement, does not run.
        return true;
    }
}
