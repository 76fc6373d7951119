/*
 * Dialog button handler that builds a list from the entered value through the fragment's
 * createList and passes the result to its presenter callback when one is set. The list is created
 * even if the presenter is null, and then the result goes nowhere; the pressed button is not
 * checked.
 */
package app.ui.dialog.create;

import android.content.DialogInterface;

import app.ui.datetime.callback.Callback;
import app.model3.Board2;

import kotlin.jvm.internal.Intrinsics;

import org.garvedor.dorronia.dialog.text.create.CreateListDialogFragment;

public final class CreateListSaveListener implements DialogInterface.OnClickListener {
    public final CreateListDialogFragment fragment;
    public final String value;

    public CreateListSaveListener(CreateListDialogFragment createListDialogFragment, String value) {
        this.fragment = createListDialogFragment;
        this.value = value;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        Callback<Board2> callback;
        CreateListDialogFragment createListDialogFragment = this.fragment;
        String value = this.value;
        Intrinsics.checkNotNullParameter(createListDialogFragment, "this$0");
        Intrinsics.checkNotNullParameter(value, "$value");
        Board2 createList = createListDialogFragment.createList(value);
        callback = createListDialogFragment.presenter;
        if (callback != null) {
            callback.accept(createList);
        }
    }
}
