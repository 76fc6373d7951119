/*
 * Click handler for a column header that changes sorting. Clicking the column already in use flips
 * the sort direction. Clicking another column switches the sort mode and leaves the direction as
 * it was. Either way, the storage manager then re-sorts, the headers refresh and the rows are
 * redrawn.
 */
package app.mainlist.contextmenu;

import android.view.View;

import java.util.Objects;

import kotlin.jvm.internal.Intrinsics;

import org.garvedor.opsa.builder.Builder;

import org.garvedor.opsa.model.Column;
import org.garvedor.opsa.model.SortDirectionMode;
import org.garvedor.opsa.model.SortMode;
import org.garvedor.opsa.ui.core.components.mainlist.MainlistView;

public final class SortColumnClickListener implements View.OnClickListener {
	public final Column column;
	public final MainlistView mainlistView;

	public SortColumnClickListener(MainlistView mainlistView, Column column) {
		this.mainlistView = mainlistView;
		this.column = column;
	}

	@Override // android.view.View.OnClickListener
	public final void onClick(View view) {
		MainlistView mainlistView = this.mainlistView;
		Column column = this.column;
		Intrinsics.checkNotNullParameter(mainlistView, "this$0");
		Intrinsics.checkNotNullParameter(column, "$column");
		// Columns are matched by sort mode, so a click on the active column changes only the
		// direction.
		if (mainlistView.getBuilder$opsa_null_null_release().config.getSortMode() == column.getSortMode()) {
			SortDirectionMode sortDirectionMode = mainlistView.getBuilder$opsa_null_null_release().config.getSortDirectionMode();
			Builder itemViewConfig = mainlistView.getBuilder$opsa_null_null_release().config;
			// Descending maps to Ascending; any other value maps to null and falls through to
			// Descending below. Example: Ascending gives Descending, and Descending gives
			// Ascending.
			SortDirectionMode sortDirectionMode2 = sortDirectionMode == SortDirectionMode.Descending ? SortDirectionMode.Ascending : null;
			if (sortDirectionMode2 == null) {
				sortDirectionMode2 = SortDirectionMode.Descending;
			}
			Objects.requireNonNull(itemViewConfig);
			Intrinsics.checkNotNullParameter(sortDirectionMode2, "value");
			itemViewConfig.getSettings().getSortSettings().setSortDirection(sortDirectionMode2);
		} else {
			Builder itemViewConfig2 = mainlistView.getBuilder$opsa_null_null_release().config;
			SortMode sortMode = column.getSortMode();
			Objects.requireNonNull(itemViewConfig2);
			Intrinsics.checkNotNullParameter(sortMode, "value");
			// Only the mode is written here, so a column chosen while sorting Descending also
			// starts Descending.
			itemViewConfig2.getSettings().getSortSettings().setSortMode(sortMode);
		}
		// The data is re-sorted before the headers and rows refresh, so both show the new order.
		mainlistView.getState$opsa_null_null_release().getStorageManager().applySort();
		mainlistView.updateColumnHeaders();
		mainlistView.notifyItemsChanged();
	}
}
