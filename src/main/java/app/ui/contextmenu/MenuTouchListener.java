/*
 * Touch listener that forwards every motion event to its ContextMenuPopup and always returns true,
 * so the event counts as consumed and the view handles it no further.
 */
package app.ui.contextmenu;

import android.view.MotionEvent;
import android.view.View;

public final class MenuTouchListener implements View.OnTouchListener {

	public final ContextMenuPopup popup;

	public MenuTouchListener(ContextMenuPopup contextMenuPopup) {
		this.popup = contextMenuPopup;
	}

	@Override
	public final boolean onTouch(View view, MotionEvent motionEvent) {
		ContextMenuPopup contextMenuPopup = this.popup;
		contextMenuPopup.onTouchEvent(motionEvent);
		return true;
	}
}
