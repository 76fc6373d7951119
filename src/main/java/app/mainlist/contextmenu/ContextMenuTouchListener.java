/*
 * Touch handler that consumes touches on the view it is attached to while the main list view holds
 * a context menu, and lets them through when it holds none.
 */
package app.mainlist.contextmenu;

import android.view.MotionEvent;
import android.view.View;

import kotlin.jvm.internal.Intrinsics;

import org.garvedor.opsa.ui.core.components.mainlist.MainlistView;

public final class ContextMenuTouchListener implements View.OnTouchListener {
	public final MainlistView mainlistView;

	public ContextMenuTouchListener(MainlistView mainlistView) {
		this.mainlistView = mainlistView;
	}

	@Override // android.view.View.OnTouchListener
	public final boolean onTouch(View view, MotionEvent motionEvent) {
		MainlistView mainlistView = this.mainlistView;
		Intrinsics.checkNotNullParameter(mainlistView, "this$0");
		// Returning true tells Android the event is handled, so the view's own touch handling is
		// skipped while a menu is open.
		return mainlistView.getContextMenu$opsa_null_null_release() != null;
	}
}
