/*
 * Runs SelectionAtEndRunnable with a start after the end (7, 3) and "abc" over "0123abc789", and
 * expects the cursor collapsed at 6: the lower bound 3 plus the 3 pasted characters.
 */
package app.util;

import static org.junit.Assert.assertEquals;

import android.widget.EditText;
import androidx.test.core.app.ApplicationProvider;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SelectionAtEndRunnableTest {

    @Test
    public void cursorGoesAfterTextPastedOverAReversedRange() {
        EditText editText = new EditText(ApplicationProvider.getApplicationContext());
        editText.setText("0123abc789");
        new SelectionAtEndRunnable(editText, 7, 3, "abc").run();
        assertEquals(6, editText.getSelectionStart());
        assertEquals(6, editText.getSelectionEnd());
    }
}
