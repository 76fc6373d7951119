/*
 * Opens HelpActivity on the card form's FORM page and picks a paragraph from the state of the form
 * fragment's detail view. It chooses BULK while the title view is in bulk mode for a task not yet
 * managed by Realm, DESC while the description view shows its back button, and none otherwise. The
 * choice becomes a page-and-paragraph pair, which is turned into named intent extras. The help
 * screen is then started from the fragment.
 */
package app.listeners;

import android.content.Intent;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.fragment.app.FragmentActivity;

import io.realm.RealmObject;

import kotlin.jvm.internal.Intrinsics;

import kotlin.Pair;

import org.garvedor.dorronia.R;
import org.garvedor.dorronia.activities.CardFormActivity;
import org.garvedor.dorronia.activities.HelpActivity;
import org.garvedor.dorronia.fragment.TaskFormFragment;
import org.garvedor.dorronia.view.taskform.TaskDescriptionView;
import org.garvedor.dorronia.view.taskform.TaskTitleView;

public final class CardFormHelpClickListener implements View.OnClickListener {
    public final CardFormActivity activity;

    @Override
    public final void onClick(View view) {
        CardFormActivity activity = this.activity;
        CardFormActivity.IntentFactory companion = CardFormActivity.Companion;

        Intrinsics.checkNotNullParameter(activity, "this$0");
        // The fragment must already be set on the activity. If it is not, the throw call below
        // ends the click with an exception, so the throw after it is not reached.
        TaskFormFragment taskFormFragment = activity.taskFormFragment;
        if (taskFormFragment == null) {
            Intrinsics.throwUninitializedPropertyAccessException("taskFormFragment");
            throw null;
        }

        HelpActivity.HelpPage page = HelpActivity.HelpPage.FORM;
        Pair<HelpActivity.HelpPage, HelpActivity.HelpPageParagraph> pair;
        // Present contextual help
        // Check if in bulk mode and task is not yet saved
        RelativeLayout tasksDetailedView = taskFormFragment.tasksDetailedView;
        if (tasksDetailedView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("tasksDetailedView");
            throw null;
        }
        // Both views are looked up on every click, so the chosen paragraph matches the form's
        // state at the moment help is pressed.
        TaskTitleView titleView = (TaskTitleView) tasksDetailedView.findViewById(R.id.taskTitleView);
        // Bulk mode takes precedence over the description editor. A task that is already
        // managed (RealmObject.isManaged) never gets the BULK paragraph.
        if (titleView.isBulkMode()
                && !RealmObject.isManaged(taskFormFragment.getTask())) {
            pair = new Pair(page, HelpActivity.HelpPageParagraph.BULK);

            // Check if description editor is shown
        } else {
            RelativeLayout detailedView = taskFormFragment.tasksDetailedView;
            if (detailedView == null) {
                Intrinsics.throwUninitializedPropertyAccessException("tasksDetailedView");
                throw null;
            }
            // Reached when the title view is not in bulk mode or the task is already managed. For
            // example, a managed task in bulk mode with the description back button visible gets
            // DESC.
            TaskDescriptionView tdView = (TaskDescriptionView) detailedView.findViewById(R.id.taskDescriptionView);
            if (tdView.isBackButtonVisible()) {
                pair = new Pair(page, HelpActivity.HelpPageParagraph.DESC);
            } else {
                pair = new Pair(page, null);
            }
        }
        // requireActivity throws IllegalStateException if the fragment is not attached to an
        // activity.
        FragmentActivity context = taskFormFragment.requireActivity();
        Intrinsics.checkNotNullExpressionValue(context, "requireActivity()");

        page = pair.getFirst();

        HelpActivity.HelpPageParagraph paragraph = pair.getSecond();

        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(page, "page");
        Intent helpIntent = new Intent(context, HelpActivity.class);
        helpIntent.setFlags(536870912);
        helpIntent.putExtra("arg_page_name", page.getPageName());
        // When neither bulk mode nor the description case applies, the paragraph extra is written
        // as a null string.
        String paragraphName = paragraph == null ? null : paragraph.getParagraphName();
        helpIntent.putExtra("arg_page_paragraph", paragraphName);
        taskFormFragment.startActivity(helpIntent);
    }

    public CardFormHelpClickListener(CardFormActivity activity) {
        this.activity = activity;
    }
}
