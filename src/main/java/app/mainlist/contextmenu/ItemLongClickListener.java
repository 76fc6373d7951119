package app.mainlist.contextmenu;

import android.view.View;

import kotlin.jvm.internal.Intrinsics;

import app.attrs.OpsaHelpers;

import org.garvedor.opsa.ui.core.components.mainlist.MainlistAdapter;
import org.garvedor.opsa.ui.core.components.mainlist.MainlistView;

/**
 * Long-press handler for a main list row's check box; it selects every entry of the list, or none
 * when all are selected.
 */
public final class ItemLongClickListener implements View.OnLongClickListener {
	public final MainlistAdapter.ItemViewHolder holder;

	public ItemLongClickListener(MainlistAdapter.ItemViewHolder itemViewHolder) {
		this.holder = itemViewHolder;
	}

	@Override // android.view.View.OnLongClickListener
	public final boolean onLongClick(View view) {
		MainlistAdapter.ItemViewHolder itemViewHolder = this.holder;
		Intrinsics.checkNotNullParameter(itemViewHolder, "this$0");
		MainlistView mainlistView = itemViewHolder.mainlistView;
		Intrinsics.checkNotNullParameter(mainlistView, "<this>");
		OpsaHelpers.toggleSelectAll(mainlistView);
		// Consuming the long press keeps the view from also firing its click when the finger
		// lifts.
		return true;
	}
}
