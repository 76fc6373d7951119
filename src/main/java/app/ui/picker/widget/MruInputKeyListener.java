/*
 * Forwards every key event on a recent-items input to its listener, then treats an unmodified
 * Enter as an arrow click reported through the same listener. Only Enter without modifiers is
 * consumed.
 */
package app.ui.picker.widget;

import android.view.KeyEvent;
import android.view.View;

import kotlin.jvm.internal.Intrinsics;
import org.garvedor.opsa.ui.core.common.OpsaMRUInput;

public final class MruInputKeyListener implements View.OnKeyListener {
    public final OpsaMRUInput mruInput;

    public MruInputKeyListener(OpsaMRUInput opsaMRUInput) {
        this.mruInput = opsaMRUInput;
    }

    @Override
    public final boolean onKey(View view, int keyCode, KeyEvent keyEvent) {
        OpsaMRUInput opsaMRUInput = this.mruInput;
        Intrinsics.checkNotNullParameter(opsaMRUInput, "this$0");
        OpsaMRUInput.Listener listener = opsaMRUInput.listener;
        boolean consumed = false;
        if (listener != null) {
            Intrinsics.checkNotNullExpressionValue(view, "v");
            Intrinsics.checkNotNullExpressionValue(keyEvent, "event");
            // The listener sees every key, Enter included, before the Enter check. Its call has no
            // effect on whether the event is consumed.
            listener.onKey(view, keyCode, keyEvent);
        }
        // A plain Enter key is consumed and reported on key down
        if (!keyEvent.isMetaPressed() && !keyEvent.isCtrlPressed() && !keyEvent.isShiftPressed() && !keyEvent.isAltPressed() && keyCode == KeyEvent.KEYCODE_ENTER) {
            if (keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
                // The listener is read again here, so a null listener simply skips the arrow-click
                // report. onArrowClick fires once per press, on key down only.
                OpsaMRUInput.Listener enterListener = opsaMRUInput.listener;
                if (enterListener != null) {
                    enterListener.onArrowClick();
                }
            }
            // Key-up is consumed too. Enter with any modifier is not consumed.
            consumed = true;
        }
        return consumed;
    }
}
