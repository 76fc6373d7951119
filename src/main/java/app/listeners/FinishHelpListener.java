/*
 * Click handler that finishes HelpActivity. It ignores the clicked view and sets no result before
 * closing.
 */
package app.listeners;

import android.view.View;

import kotlin.jvm.internal.Intrinsics;

import org.garvedor.dorronia.activities.HelpActivity;

public final class FinishHelpListener implements View.OnClickListener {
    public final HelpActivity activity;

    @Override
    public final void onClick(View view) {
        HelpActivity activity = this.activity;
        HelpActivity.Companion companion = HelpActivity.Companion;

        Intrinsics.checkNotNullParameter(activity, "this$0");

        activity.finish();
    }

    public FinishHelpListener(HelpActivity activity) {
        this.activity = activity;
    }
}
