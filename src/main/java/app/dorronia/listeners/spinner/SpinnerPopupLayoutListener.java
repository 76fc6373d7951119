/*
 * Global layout listener that recomputes the popup's item widths after layout, skipping the work
 * when the popup has no item views.
 */
package app.dorronia.listeners.spinner;

import android.view.ViewTreeObserver;

import kotlin.jvm.internal.Intrinsics;

import org.garvedor.dorronia.view.spinner.SpinnerPopup;

public final class SpinnerPopupLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

    public final SpinnerPopup spinnerPopup;

    public SpinnerPopupLayoutListener(final SpinnerPopup spinnerPopup) {
        this.spinnerPopup = spinnerPopup;
    }

    @Override
    public final void onGlobalLayout() {
        SpinnerPopup spinnerPopup = this.spinnerPopup;
        Intrinsics.checkNotNullParameter(spinnerPopup, "this$0");
        // This runs on every layout pass of the observed tree, not just once, for as long as the
        // listener stays registered.
        if (!spinnerPopup.getItemViews().isEmpty()) {
            spinnerPopup.updateItemWidths();
        }
    }
}
