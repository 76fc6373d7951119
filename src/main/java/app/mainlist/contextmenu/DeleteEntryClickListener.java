/*
 * Handles the delete item of an entry's context menu. It closes the menu and builds the list of
 * entries to delete from the current selection plus the pressed entry. It then shows a
 * confirmation dialog that only its buttons can close. The dialog body is one styled text view,
 * initially empty. The show listener receives that text view, the entries, the include-hidden
 * setting, the confirm callback and the dialog, and sets the dialog up once it is visible. The
 * positive button is disabled right after showing.
 */
package app.mainlist.contextmenu;

import android.content.Context;
import android.graphics.drawable.InsetDrawable;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.LinearLayoutCompat;

import java.util.ArrayList;

import app.attrs.OpsaHelpers;
import app.openwith.ContainingInfoShowListener;

import androidx.appcompat.app.AlertDialog;

import kotlin.jvm.internal.Intrinsics;


import org.garvedor.dorronia.R;
import org.garvedor.opsa.model.Entry;
import org.garvedor.opsa.ui.core.components.mainlist.MainlistView;
import org.garvedor.opsa.ui.core.components.mainlist.OnDeleteConfirm;

public final class DeleteEntryClickListener implements View.OnClickListener {
	public final Entry $entry;
	public final MainlistView $this_showContextMenu;

	public DeleteEntryClickListener(MainlistView mainlistView, Entry entry) {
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
		// Works on a copy, so adding the pressed entry leaves the view's selection untouched.
		// Example: with A and B selected and C pressed, the copy holds A, B, C.
		ArrayList arrayList = (ArrayList) mainlistView.getState$opsa_null_null_release().getSelectedEntries().clone();
		// Skips the add when the pressed entry is already selected, so it is not listed twice.
		// Example: A and B selected and A pressed gives just A, B.
		if (!arrayList.contains(entry)) {
			arrayList.add(entry);
		}
		// Read once here and handed to the show listener, so the dialog works with the value in
		// force when it opened.
		boolean includeHidden = mainlistView.getBuilder$opsa_null_null_release().getSettings().isIncludeHidden();
		// Confirm callback bound to the view and the copied list, so it deletes exactly the
		// entries gathered above.
		OnDeleteConfirm mainlistViewContextExKt$onDelete$1 = new OnDeleteConfirm(mainlistView, arrayList);
		Intrinsics.checkNotNullParameter(mainlistView, "mainlistView");
		Intrinsics.checkNotNullParameter(arrayList, "entriesToDelete");
		Intrinsics.checkNotNullParameter(mainlistViewContextExKt$onDelete$1, "onSubmit");
		Context context = mainlistView.getContext();
		LinearLayoutCompat linearLayoutCompat = new LinearLayoutCompat(context);
		TextView textView = new TextView(context);
		OpsaHelpers.setTextStyle(textView, android.graphics.Color.BLACK, true);
		// Full width, content height, with the standard padding on every side.
		LinearLayout.LayoutParams layoutParams = new LinearLayoutCompat.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		int dimensionPixelSize = context.getResources().getDimensionPixelSize(R.dimen.opsa_padding);
		layoutParams.setMargins(dimensionPixelSize, dimensionPixelSize, dimensionPixelSize, dimensionPixelSize);
		linearLayoutCompat.addView(textView, layoutParams);
		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context, OpsaHelpers.dialogTheme(mainlistView.getBuilder$opsa_null_null_release().getLocale()));
		alertDialogBuilder.setTitle(OpsaHelpers.getString(mainlistView.getOpsa$opsa_null_null_release(), R.string.delete));
		alertDialogBuilder.setView(linearLayoutCompat);
		// Together with setCanceledOnTouchOutside(false) below, neither the back key nor an
		// outside tap closes the dialog.
		alertDialogBuilder.setCancelable(false);
		alertDialogBuilder.setPositiveButton(OpsaHelpers.getString(mainlistView.getOpsa$opsa_null_null_release(), android.R.string.ok), null);
		alertDialogBuilder.setNegativeButton(OpsaHelpers.getString(mainlistView.getOpsa$opsa_null_null_release(), android.R.string.cancel), null);
		AlertDialog create = alertDialogBuilder.create();
		create.setCanceledOnTouchOutside(false);
		Window window = create.getWindow();
		if (window != null) {
			// The rounded background is inset by twice the standard padding, so the dialog keeps a
			// margin from the window edges.
			window.setBackgroundDrawable(new InsetDrawable(mainlistView.getResources().getDrawable(R.drawable.back_dialog), mainlistView.getResources().getDimensionPixelSize(R.dimen.opsa_padding_2x)));
		}
		Intrinsics.checkNotNullExpressionValue(create, "Builder(context, getDial…g_2x)))\n                }");
		// Filling in the text view is left to this listener, which runs only once the dialog is
		// shown.
		create.setOnShowListener(new ContainingInfoShowListener(textView, mainlistView, arrayList, includeHidden, create, mainlistViewContextExKt$onDelete$1, create));
		create.show();
		// getButton returns a button only after show(), so this call must stay after it. The
		// positive button starts disabled.
		create.getButton(AlertDialog.BUTTON_POSITIVE).setEnabled(false);
	}
}
