package app.mainlist.contextmenu;

import android.view.MotionEvent;
import android.view.View;

import kotlin.jvm.internal.Intrinsics;

import app.ui.picker.widget.TouchGestureDetector;

import org.garvedor.opsa.ui.core.components.mainlist.MainlistAdapter;

public final class ItemTouchListener implements View.OnTouchListener {
	public final MainlistAdapter.ItemViewHolder holder;

	public ItemTouchListener(MainlistAdapter.ItemViewHolder itemViewHolder) {
		this.holder = itemViewHolder;
	}

	@Override // android.view.View.OnTouchListener
	public final boolean onTouch(View view, MotionEvent motionEvent) {
		MainlistAdapter.ItemViewHolder itemViewHolder = this.holder;
		Intrinsics.checkNotNullParameter(itemViewHolder, "this$0");
		// 3 is ACTION_CANCEL. The pressed highlight is cleared by hand because a cancelled gesture
		// never delivers the up event that would clear it.
		if (motionEvent.getActionMasked() == 3) {
			itemViewHolder.itemViewBinding.root.setPressed(false);
		}
		TouchGestureDetector touchGestureDetector = (TouchGestureDetector) itemViewHolder.gestureDetector.getValue();
		Intrinsics.checkNotNullExpressionValue(motionEvent, "event");
		// The holder's gesture detector decides whether the touch is consumed.
		return touchGestureDetector.onTouchEvent(motionEvent);
	}
}
