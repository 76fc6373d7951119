/*
 * Runnable that moves an EditText's cursor to just after inserted text, taking the lower of start
 * and end as the insertion point.
 */
package app.util;

import android.widget.EditText;

public final class SelectionAtEndRunnable implements Runnable {
              public final EditText editText;

    public final int start;

    public final int end;

            public final String text;

    public SelectionAtEndRunnable(EditText editText, int start, int end,
            String text) {
        this.editText = editText;
        this.start = start;
        this.end = end;
        this.text = text;
    }

                 @Override
                 public final void run() {
                     EditText editText = this.editText;
                     int start = this.start;
                     int end = this.end;
                     String text = this.text;
                     // The cursor goes to the lower bound plus the text length: start 8, end 3 and
                     // text "abc" give 3 + 3 = 6. The position must lie within the field's current
                     // text, or setSelection throws IndexOutOfBoundsException.
                     editText.setSelection(Math.min(start, end) + text.length());

                 }
}
