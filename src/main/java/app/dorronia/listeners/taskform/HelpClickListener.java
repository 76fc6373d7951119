/*
 * Opens the help screen at the form page's description paragraph when the help control is clicked,
 * starting it from the stored context.
 */
package app.dorronia.listeners.taskform;

import android.content.Context;
import android.view.View;

import org.garvedor.dorronia.activities.HelpActivity;

public final class HelpClickListener implements View.OnClickListener {

    public final Context context;

    public HelpClickListener(Context context) {
        this.context = context;
    }

    @Override
    public final void onClick(View v) {
        // The page and paragraph constants are handed to HelpActivity's companion factory, which
        // builds the intent.
        context.startActivity(HelpActivity.Companion.createIntent(context,
                HelpActivity.HelpPage.FORM,
                HelpActivity.HelpPageParagraph.DESC));
    }
}
