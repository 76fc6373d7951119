package app.listeners;

import android.content.Intent;
import android.view.View;
import android.widget.RelativeLayout;

import c.m.b.FragmentActivity;

import f.a.l0.RealmObjectProxy;

import g.h.b.Intrinsics;

import kotlin.Pair;

import org.garvedor.dorronia.R;
import org.garvedor.dorronia.activities.CardFormActivity;
import org.garvedor.dorronia.activities.HelpActivity;
import org.garvedor.dorronia.fragment.TaskFormFragment;
import org.garvedor.dorronia.view.taskform.TaskDescriptionView;
import org.garvedor.dorronia.view.taskform.TaskTitleView;

/**
 * Opens the form's help page, scrolled to a paragraph that depends on the form's current state.
 */
public final class CardFormHelpClickListener implements View.OnClickListener {
    public final CardFormActivity activity;

    @Override
    public final void onClick(View view) {
        CardFormActivity activity = this.activity;
        CardFormActivity.IntentFactory companion = CardFormActivity.Companion;

        Intrinsics.e(activity, "this$0");
        TaskFormFragment taskFormFragment = activity.taskFormFragment;
        // Stops the click here if the fragment is missing, so nothing below runs with a null
        // fragment.
        if (taskFormFragment == null) {
            Intrinsics.k("taskFormFragment");
            throw null;
        }

        HelpActivity.HelpPage page = HelpActivity.HelpPage.FORM;
        Pair<HelpActivity.HelpPage, HelpActivity.HelpPageParagraph> pair;
        // Present contextual help
        // Check if in bulk mode and task is not yet saved
        RelativeLayout tasksDetailedView = taskFormFragment.tasksDetailedView;
        if (tasksDetailedView == null) {
            Intrinsics.k("tasksDetailedView");
            throw null;
        }
        TaskTitleView titleView = (TaskTitleView) tasksDetailedView.findViewById(R.id.taskTitleView);
        // Bulk mode takes precedence over the description editor. A task that is already a
        // RealmObjectProxy never gets the BULK paragraph.
        if (titleView.isBulkMode()
                && !(taskFormFragment.getTask() instanceof RealmObjectProxy)) {
            pair = new Pair(page, HelpActivity.HelpPageParagraph.BULK);

            // Check if description editor is shown
        } else {
            RelativeLayout detailedView = taskFormFragment.tasksDetailedView;
            if (detailedView == null) {
                Intrinsics.k("tasksDetailedView");
                throw null;
            }
            TaskDescriptionView tdView = (TaskDescriptionView) detailedView.findViewById(R.id.taskDescriptionView);
            if (tdView.hasDescriptionEditor()) {
                pair = new Pair(page, HelpActivity.HelpPageParagraph.DESC);
            } else {
                // With no matching state, the page opens with a null paragraph extra, so no
                // paragraph is targeted.
                pair = new Pair(page, null);
            }
        }
        FragmentActivity context = taskFormFragment.requireActivity();
        Intrinsics.d(context, "requireActivity()");

        page = pair.c();

        HelpActivity.HelpPageParagraph paragraph = pair.d();

        Intrinsics.e(context, "context");
        Intrinsics.e(page, "page");
        Intent helpIntent = new Intent(context, HelpActivity.class);
        // FLAG_ACTIVITY_SINGLE_TOP reuses a HelpActivity already on top instead of stacking
        // another one.
        helpIntent.setFlags(536870912);
        helpIntent.putExtra("arg_page_name", page.getPageName());
        String paragraphName = paragraph == null ? null : paragraph.getParagraphName();
        helpIntent.putExtra("arg_page_paragraph", paragraphName);
        taskFormFragment.startActivity(helpIntent);
    }

    public CardFormHelpClickListener(CardFormActivity activity) {
        this.activity = activity;
    }
}
