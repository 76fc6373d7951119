/*
 * Click handler that records a preference value and then opens the news screen from the alert
 * bar's own context.
 */
package app.dorronia.listeners;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import kotlin.jvm.internal.Intrinsics;

import org.garvedor.dorronia.activities.NewsActivity;
import org.garvedor.dorronia.view.AlertBar;

public final class AlertBarNewsListener implements View.OnClickListener {

    public final AlertBar alertBar;

    public AlertBarNewsListener(final AlertBar alertBar) {
        this.alertBar = alertBar;
    }

    @Override
    public final void onClick(View it) {
        AlertBar alertBar = this.alertBar;
        Intrinsics.checkNotNullParameter(alertBar, "this$0");
        // The fixed value 157 is written under this key before navigation, so it is already stored
        // even if starting the activity throws.
        com.pixplicity.easyprefs.library.Prefs.putInt("version_new_was_shown_for", 157);
        Context startContext = alertBar.getContext();
        Context context = alertBar.getContext();
        Intrinsics.checkNotNullExpressionValue(context, "context");
        Intrinsics.checkNotNullParameter(context, "context");
        // The intent names NewsActivity explicitly and is started from the same bar context that
        // built it.
        Intent intent = new Intent(context, NewsActivity.class);
        startContext.startActivity(intent);
    }
}
