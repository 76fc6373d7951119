/*
 * Opens a color dialog for the search color filter, preselected with the shared
 * SearchState.colorFilter, and routes the user's pick to the search bar's colorSelectedListener.
 */
package app.board.search;

import android.content.Context;
import android.view.View;

import app.dialog.SetColorDialog;

import kotlin.jvm.internal.Intrinsics;

import org.garvedor.dorronia.R;
import org.garvedor.dorronia.view.taskform.TaskColorSelector;

public final class ColorFilterClickListener implements View.OnClickListener {
    public final SearchBar holder;

    public ColorFilterClickListener(SearchBar searchBar) {
        this.holder = searchBar;
    }

    @Override
    public final void onClick(View view) {
        SearchBar searchBar = this.holder;
        Intrinsics.checkNotNullParameter(searchBar, "this$0");
        Context context = searchBar.colorFilterButton.getContext();
        Intrinsics.checkNotNullExpressionValue(context, "colorFilterButton.context");
        SetColorDialog setColorDialog = new SetColorDialog(context);
        int colorFilter = SearchState.colorFilter;
        // The selector is looked up before show, so the dialog must already hold its content view;
        // otherwise findViewById returns null and the next line throws.
        TaskColorSelector taskColorSelector = (TaskColorSelector) setColorDialog.findViewById(R.id.taskColorSelector);
        // preselect the current filter without notifying the listener
        TaskColorSelector.OnColorChangedListener onColorChangedListener = taskColorSelector.listener;
        taskColorSelector.listener = null;
        taskColorSelector.selectColor(colorFilter);
        // Restoring the saved listener right after keeps the selector's own wiring for later picks
        // by the user.
        taskColorSelector.listener = onColorChangedListener;
        TaskColorSelector.OnColorChangedListener onColorChangedListener2 = searchBar.colorSelectedListener;
        // Throws if the search bar has no color listener, before the dialog is shown.
        Intrinsics.checkNotNullParameter(onColorChangedListener2, "<set-?>");
        setColorDialog.colorListener = onColorChangedListener2;
        setColorDialog.show();
    }
}
