/*
 * Saves the task from the description view, then notifies the form-changed callback with an empty
 * field key and refreshes the view's buttons.
 */
package app.dorronia.listeners.taskform;

import android.view.View;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

import org.garvedor.dorronia.view.taskform.TaskDescriptionView;

public final class SaveClickListener2 implements View.OnClickListener {

    public final TaskDescriptionView descriptionView;

    public SaveClickListener2(TaskDescriptionView descriptionView) {
        this.descriptionView = descriptionView;
    }

    @Override
    public final void onClick(View v) {
        // saveCallback is a late-initialised field; reading it before assignment raises Kotlin's
        // uninitialized-property exception rather than a NullPointerException.
        TaskSaver saveCallback = descriptionView.saveCallback;
        if (saveCallback == null) {
            Intrinsics.throwUninitializedPropertyAccessException("saveCallback");
        }
        saveCallback.save();

        // Unlike the save callback, this callback may be absent and is then skipped; it receives
        // an empty key rather than a field name such as "archived".
        Function1<String, Unit> onFormDataChangedCallback = descriptionView.getOnFormDataChangedCallback();
        if (onFormDataChangedCallback != null) {
            onFormDataChangedCallback.invoke("");
        }

        descriptionView.updateButtons();
    }
}
