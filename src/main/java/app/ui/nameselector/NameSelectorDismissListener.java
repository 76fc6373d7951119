/*
 * Popup dismiss handler for a NameSelectorView that sets the view's popupWindow field to null when
 * its popup closes, so the view no longer holds a popup that has gone away and later checks of the
 * field see null.
 */
package app.ui.nameselector;

import android.widget.PopupWindow;

import kotlin.jvm.internal.Intrinsics;

import org.garvedor.opsa.ui.core.components.nameinput.NameSelectorView;

public final class NameSelectorDismissListener implements PopupWindow.OnDismissListener {
    public final NameSelectorView nameSelector;

    public NameSelectorDismissListener(NameSelectorView nameSelectorView) {
        this.nameSelector = nameSelectorView;
    }

    @Override
    public final void onDismiss() {
        NameSelectorView nameSelectorView = this.nameSelector;
        Intrinsics.checkNotNullParameter(nameSelectorView, "this$0");
        nameSelectorView.popupWindow = null;
    }
}
