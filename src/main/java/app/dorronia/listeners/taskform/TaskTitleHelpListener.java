/*
 * Click handler that opens the help screen at the FORM page's BULK paragraph, using the context
 * captured at construction rather than the clicked view's context.
 */
package app.dorronia.listeners.taskform;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import kotlin.jvm.internal.Intrinsics;

import org.garvedor.dorronia.activities.HelpActivity;
import org.garvedor.dorronia.view.taskform.TaskTitleView;

public final class TaskTitleHelpListener implements View.OnClickListener {

    /**
     * Context kept for the listener's lifetime; it both builds and starts the help intent.
     */
    public final Context context;

    public TaskTitleHelpListener(final Context context) {
        this.context = context;
    }

    @Override
    public final void onClick(View it) {
        Context context = this.context;
        TaskTitleView.Companion emptyHolder = TaskTitleView.Companion;

        Intrinsics.checkNotNullParameter(context, "$context");
        Intent intent = HelpActivity.Companion.createIntent(context, HelpActivity.HelpPage.FORM, HelpActivity.HelpPageParagraph.BULK);
        context.startActivity(intent);
    }
}
