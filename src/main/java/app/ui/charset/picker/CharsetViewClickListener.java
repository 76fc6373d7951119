/*
 * Opens the shared charset picker when a CharsetView is clicked. It passes the view's layout, the
 * charset and detector from its state, and true. It also passes a CharsetPickedListener that wraps
 * the view and the represent callback.
 */
package app.ui.charset.picker;

import android.view.View;

import kotlin.jvm.internal.Intrinsics;

import org.garvedor.opsa.ui.core.components.charset.CharsetView;
import org.garvedor.opsa.ui.core.components.charset.CharsetPickedListener;

public final class CharsetViewClickListener implements View.OnClickListener {
    public final CharsetView $this_init;
    public final kotlin.jvm.functions.Function0 represent;

    public CharsetViewClickListener(CharsetView $this_init, kotlin.jvm.functions.Function0 represent) {
        this.$this_init = $this_init;
        this.represent = represent;
    }

    @Override
    public final void onClick(View view) {
        CharsetView $this_init = this.$this_init;
        kotlin.jvm.functions.Function0 represent = this.represent;

        // Fails fast if either captured value is null, before any picker state is touched.
        Intrinsics.checkNotNullParameter($this_init, "this$0");
        Intrinsics.checkNotNullParameter(represent, "$represent");

        // The state is read at click time, so the picker always starts from the view's current
        // charset and detector.
        CharsetPicker.INSTANCE.show($this_init.getOpsa$opsa_null_null_release(),
                $this_init.getState$opsa_null_null_release().charset,
                $this_init.getState$opsa_null_null_release().getCharsetDetector(),
                true,
                new CharsetPickedListener($this_init, represent));
    }

}
