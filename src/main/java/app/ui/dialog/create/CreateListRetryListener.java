/*
 * Shows a new create-list dialog for the same board, prefilled with a value. On click the board id
 * is read from the old fragment and put under "board_id" in a fresh Bundle, which becomes the new
 * fragment's arguments. The value is then added to that same Bundle under "default_value", and the
 * dialog is shown with the old fragment's tag.
 */
package app.ui.dialog.create;

import android.content.DialogInterface;
import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

import kotlin.jvm.internal.Intrinsics;

import org.garvedor.dorronia.dialog.text.create.CreateListDialogFragment;

public final class CreateListRetryListener implements DialogInterface.OnClickListener {
    public final FragmentActivity activity;
    public final CreateListDialogFragment fragment;
    public final String value;

    /**
     * The constructor takes fragment, value and activity in that order, which differs from the
     * field order.
     */
    public CreateListRetryListener(CreateListDialogFragment createListDialogFragment, String value, FragmentActivity activity) {
        this.fragment = createListDialogFragment;
        this.value = value;
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        CreateListDialogFragment createListDialogFragment = this.fragment;
        String value = this.value;
        FragmentActivity activity = this.activity;
        Intrinsics.checkNotNullParameter(createListDialogFragment, "this$0");
        Intrinsics.checkNotNullParameter(value, "$value");
        Intrinsics.checkNotNullParameter(activity, "$activity");
        String boardId = createListDialogFragment.getBoardId();
        Intrinsics.checkNotNullExpressionValue(boardId, "boardId");
        // A null board id throws here, before any new dialog is created.
        Intrinsics.checkNotNullParameter(boardId, "boardId");
        CreateListDialogFragment newDialogFragment = new CreateListDialogFragment();
        Bundle bundle = new Bundle();
        bundle.putString("board_id", boardId);
        newDialogFragment.setArguments(bundle);
        Bundle arguments = newDialogFragment.getArguments();
        Intrinsics.checkNotNull(arguments);
        arguments.putString("default_value", value);
        newDialogFragment.show(activity.getSupportFragmentManager(), createListDialogFragment.getTag());
    }
}
