/*
 * Dialog button handler that creates a board from the typed name and hands it to the fragment's
 * presenter callback. createBoard runs first, so with a null presenter the board is still created
 * but nothing receives it. The which value is ignored, and the fragment and name are null-checked
 * before anything happens.
 */
package app.ui.dialog.create;

import android.content.DialogInterface;

import app.ui.datetime.callback.Callback;
import app.model3.Board;

import kotlin.jvm.internal.Intrinsics;

import org.garvedor.dorronia.dialog.text.create.CreateBoardDialogFragment;

public final class CreateBoardSaveListener implements DialogInterface.OnClickListener {
    public final CreateBoardDialogFragment fragment;
    public final String typedName;

    public CreateBoardSaveListener(CreateBoardDialogFragment createBoardDialogFragment, String typedName) {
        this.fragment = createBoardDialogFragment;
        this.typedName = typedName;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        Callback<Board> callback;
        CreateBoardDialogFragment createBoardDialogFragment = this.fragment;
        String typedName = this.typedName;
        Intrinsics.checkNotNullParameter(createBoardDialogFragment, "this$0");
        Intrinsics.checkNotNullParameter(typedName, "$typedName");
        Board createBoard = createBoardDialogFragment.createBoard(typedName);
        callback = createBoardDialogFragment.presenter;
        if (callback != null) {
            callback.accept(createBoard);
        }
    }
}
