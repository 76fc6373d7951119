/*
 * Handles the rename item of an entry's context menu. It closes the menu first. It then opens
 * OpenWithDialog with the rename title, the entry, false, and an OnRenameConfirm callback bound to
 * the list view and entry.
 */
package app.mainlist.contextmenu;

import android.view.View;

import app.attrs.OpsaHelpers;
import app.openwith.OpenWithDialog;

import kotlin.jvm.internal.Intrinsics;

import org.garvedor.dorronia.R;
import org.garvedor.opsa.model.Entry;
import org.garvedor.opsa.ui.core.components.mainlist.MainlistView;
import org.garvedor.opsa.ui.core.components.mainlist.OnRenameConfirm;

public final class RenameEntryClickListener implements View.OnClickListener {
	public final Entry $entry;
	public final MainlistView $this_showContextMenu;

	public RenameEntryClickListener(MainlistView mainlistView, Entry entry) {
		this.$this_showContextMenu = mainlistView;
		this.$entry = entry;
	}

	@Override // android.view.View.OnClickListener
	public final void onClick(View view) {
		MainlistView mainlistView = this.$this_showContextMenu;
		Entry entry = this.$entry;
		Intrinsics.checkNotNullParameter(mainlistView, "$this_showContextMenu");
		Intrinsics.checkNotNullParameter(entry, "$entry");
		OpsaHelpers.dismissContextMenu(mainlistView);
		// The callback holds the same view and entry, so the confirmed name applies to the entry
		// that was pressed.
		OpenWithDialog.show(mainlistView, R.string.rename, entry, false, new OnRenameConfirm(mainlistView, entry));
	}
}
