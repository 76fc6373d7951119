package app.mainlist.contextmenu;

import android.view.View;

import kotlin.jvm.internal.Intrinsics;

import org.garvedor.opsa.model.Entry;
import org.garvedor.opsa.ui.core.components.mainlist.MainlistAdapter;
import org.garvedor.opsa.ui.core.components.mainlist.MainlistView;

/**
 * Tap handler for a main list row; it passes the bound entry to MainlistActions.openOrSelect.
 */
public final class ItemClickListener implements View.OnClickListener {
	public final MainlistAdapter.ItemViewHolder holder;

	public ItemClickListener(MainlistAdapter.ItemViewHolder itemViewHolder) {
		this.holder = itemViewHolder;
	}

	@Override // android.view.View.OnClickListener
	public final void onClick(View view) {
		MainlistAdapter.ItemViewHolder itemViewHolder = this.holder;
		Intrinsics.checkNotNullParameter(itemViewHolder, "this$0");
		MainlistView mainlistView = itemViewHolder.mainlistView;
		Entry entry = itemViewHolder.entry;
		// A row must have an entry bound before it can be tapped; a null entry throws here.
		Intrinsics.checkNotNull(entry);
		MainlistActions.openOrSelect(mainlistView, entry, true);
	}
}
