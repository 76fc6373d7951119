/*
 * Handles a help click for an activity. If the activity reports a contextual help source, the help
 * item is offered later, through ShowHelpRunnable, to the fragment in the R.id.fragment container.
 * Otherwise HelpActivity opens at once on the PREFERENCES page with no paragraph.
 */
package app.listeners;

import android.content.Intent;
import android.os.Handler;
import android.view.View;

import androidx.fragment.app.Fragment;

import app.util.HelpMenuItem;

import kotlin.jvm.internal.Intrinsics;

import org.garvedor.dorronia.R;
import org.garvedor.dorronia.activities.HelpActivity;

public final class HelpMenuClickListener implements View.OnClickListener {
    public final BaseActivity host;

    @Override
    public final void onClick(View view) {
        BaseActivity tmp1 = host;

        Intrinsics.checkNotNullParameter(tmp1, "this$0");
        if (tmp1.getContextualHelpSource() != null) {
            // Present contextual help
            HelpMenuItem helpMenuItem = new HelpMenuItem(R.id.menuHelp);
            // This may be null when no fragment sits in that container, and ShowHelpRunnable
            // treats null as not handled.
            Fragment tmp2 = tmp1.getSupportFragmentManager().findFragmentById(R.id.fragment);
            // A Handler built without a looper binds to the current thread's looper. The runnable
            // therefore runs after this click handling returns, not inside it.
            Handler tmp3 = new Handler();
            ShowHelpRunnable runnable = new ShowHelpRunnable(tmp2, helpMenuItem, tmp1);
            tmp3.post(runnable);
        } else {
            // Show a global help page
            HelpActivity.HelpPage page = HelpActivity.HelpPage.PREFERENCES;

            Intrinsics.checkNotNullParameter(tmp1, "context");
            Intrinsics.checkNotNullParameter(page, "page");
            Intent helpIntent = new Intent(tmp1, HelpActivity.class);
            helpIntent.setFlags(536870912);
            helpIntent.putExtra("arg_page_name", page.getPageName());
            helpIntent.putExtra("arg_page_paragraph", (String) null);
            tmp1.startActivity(helpIntent);
        }
    }

    public HelpMenuClickListener(BaseActivity host) {
        this.host = host;
    }
}
