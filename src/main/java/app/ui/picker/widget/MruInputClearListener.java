/*
 * Clears a recent-items input when its clear control is clicked, by filling the input with an
 * empty string.
 */
package app.ui.picker.widget;

import android.view.View;

import kotlin.jvm.internal.Intrinsics;
import org.garvedor.opsa.ui.core.common.OpsaMRUInput;

public final class MruInputClearListener implements View.OnClickListener {
    public final OpsaMRUInput mruInput;

    public MruInputClearListener(OpsaMRUInput opsaMRUInput) {
        this.mruInput = opsaMRUInput;
    }

    @Override
    public final void onClick(View view) {
        OpsaMRUInput opsaMRUInput = this.mruInput;
        Intrinsics.checkNotNullParameter(opsaMRUInput, "this$0");
        // Clearing goes through fillInput rather than editing the text directly, so the input's
        // own fill handling runs for the empty value.
        opsaMRUInput.fillInput("", null, false);
    }
}
