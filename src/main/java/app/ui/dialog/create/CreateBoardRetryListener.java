/*
 * Shows a new create-board dialog prefilled with the typed name. A click builds a fresh dialog
 * fragment whose arguments carry the name under "default_value". It shows that dialog through the
 * captured activity's fragment manager, under the old fragment's tag. The old fragment is used
 * only for its tag, and all three captured values are null-checked first.
 */
package app.ui.dialog.create;

import android.content.DialogInterface;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import androidx.fragment.app.FragmentActivity;

import kotlin.jvm.internal.Intrinsics;

import org.garvedor.dorronia.dialog.text.create.CreateBoardDialogFragment;

public final class CreateBoardRetryListener implements DialogInterface.OnClickListener {
    public final FragmentActivity activity;
    public final CreateBoardDialogFragment fragment;
    public final String typedName;

    public CreateBoardRetryListener(FragmentActivity activity, CreateBoardDialogFragment createBoardDialogFragment, String typedName) {
        this.activity = activity;
        this.fragment = createBoardDialogFragment;
        this.typedName = typedName;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        FragmentActivity activity = this.activity;
        Fragment sourceFragment = this.fragment;
        String typedName = this.typedName;
        Intrinsics.checkNotNullParameter(activity, "$activity");
        Intrinsics.checkNotNullParameter(sourceFragment, "this$0");
        Intrinsics.checkNotNullParameter(typedName, "$typedName");
        CreateBoardDialogFragment createBoardDialogFragment = new CreateBoardDialogFragment();
        Bundle bundle = new Bundle();
        bundle.putString("default_value", typedName);
        createBoardDialogFragment.setArguments(bundle);
        createBoardDialogFragment.show(activity.getSupportFragmentManager(), sourceFragment.getTag());
    }
}
