/*
 * Click handler that opens the help screen at the CARDS page's ARCHIVE paragraph, using the
 * context captured at construction rather than the clicked view's context.
 */
package app.dorronia.listeners.taskform;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import kotlin.jvm.internal.Intrinsics;

import org.garvedor.dorronia.activities.HelpActivity;
import org.garvedor.dorronia.view.taskform.TaskArchiveView;

public final class TaskArchiveHelpListener implements View.OnClickListener {

    /**
     * Context kept for the listener's lifetime; it both builds and starts the help intent.
     */
    public final Context context;

    public TaskArchiveHelpListener(final Context context) {
        this.context = context;
    }

    @Override
    public final void onClick(View it) {
        Context context = this.context;
        Intrinsics.checkNotNullParameter(context, "$context");
        Intent intent = HelpActivity.Companion.createIntent(context, HelpActivity.HelpPage.CARDS, HelpActivity.HelpPageParagraph.ARCHIVE);
        context.startActivity(intent);
    }
}
