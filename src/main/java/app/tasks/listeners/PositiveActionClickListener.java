/*
 * Dialog click listener that runs the given no-argument callback when any of its buttons is
 * clicked, ignoring the callback's return value.
 */
package app.tasks.listeners;

import android.content.DialogInterface;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;

import org.garvedor.dorronia.fragment.TaskFormFragment;

public final class PositiveActionClickListener implements DialogInterface.OnClickListener {
    public final Function0 positiveAction;

    public PositiveActionClickListener(Function0 callback) {
        this.positiveAction = callback;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        Function0 callback = this.positiveAction;
        // A null callback throws here instead of being skipped.
        Intrinsics.checkNotNullParameter(callback, "$positiveAction");
        callback.invoke();
    }
}
