/*
 * Click handler that calls showBoardsLayout(true) on the list selection view on every click; the
 * clicked view is ignored and nothing else changes here.
 */
package app.dorronia.listeners.taskform;

import android.view.View;

import kotlin.jvm.internal.Intrinsics;

import org.garvedor.dorronia.view.taskform.ListSelectionView;

public final class ListSelectionExpandListener implements View.OnClickListener {

    public final ListSelectionView listSelectionView;

    public ListSelectionExpandListener(final ListSelectionView listSelectionView) {
        this.listSelectionView = listSelectionView;
    }

    @Override
    public final void onClick(View it) {
        ListSelectionView listSelectionView = this.listSelectionView;
        Intrinsics.checkNotNullParameter(listSelectionView, "this$0");
        listSelectionView.showBoardsLayout(true);
    }
}
