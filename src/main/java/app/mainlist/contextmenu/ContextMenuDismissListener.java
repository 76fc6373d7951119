/*
 * Clears the main list view's context menu reference when the popup window closes. This lets touch
 * handling that checks for an open menu see that none is shown anymore.
 */
package app.mainlist.contextmenu;

import android.widget.PopupWindow;

import kotlin.jvm.internal.Intrinsics;

import org.garvedor.opsa.ui.core.components.mainlist.MainlistView;

public final class ContextMenuDismissListener implements PopupWindow.OnDismissListener {
	public final MainlistView $this_showContextMenu;

	public ContextMenuDismissListener(MainlistView mainlistView) {
		this.$this_showContextMenu = mainlistView;
	}

	@Override // android.widget.PopupWindow.OnDismissListener
	public final void onDismiss() {
		MainlistView mainlistView = this.$this_showContextMenu;
		Intrinsics.checkNotNullParameter(mainlistView, "$this_showContextMenu");
		// Passing null is what marks the menu as closed; touch handlers compare this value against
		// null.
		mainlistView.setContextMenu$opsa_null_null_release(null);
	}
}
