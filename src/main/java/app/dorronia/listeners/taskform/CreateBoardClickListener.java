/*
 * Click handler that shows a new board-creation dialog through the list selection view.
 */
package app.dorronia.listeners.taskform;

import android.view.View;

import kotlin.jvm.internal.Intrinsics;

import org.garvedor.dorronia.dialog.text.create.CreateBoardDialogFragment;
import org.garvedor.dorronia.view.taskform.ListSelectionView;

public final class CreateBoardClickListener implements View.OnClickListener {

    public final ListSelectionView listSelectionView;

    public CreateBoardClickListener(final ListSelectionView listSelectionView) {
        this.listSelectionView = listSelectionView;
    }

    @Override
    public final void onClick(View it) {
        ListSelectionView listSelectionView = this.listSelectionView;
        Intrinsics.checkNotNullParameter(listSelectionView, "this$0");
        // A fresh dialog fragment is built on each click, so nothing carries over between clicks,
        // and no presenter is assigned here, unlike in the spinner's create path.
        CreateBoardDialogFragment dialogFragment = new CreateBoardDialogFragment();
        listSelectionView.showDialog(dialogFragment);
    }
}
