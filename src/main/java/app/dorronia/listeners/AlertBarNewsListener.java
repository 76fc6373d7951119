package app.dorronia.listeners;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import g.h.b.g_2;

import org.garvedor.dorronia.activities.NewsActivity;
import org.garvedor.dorronia.view.AlertBar;

/**
 * Click handler that opens the news screen from the alert bar.
 */
public final class AlertBarNewsListener implements View.OnClickListener {

    public final AlertBar alertBar;

    public AlertBarNewsListener(final AlertBar alertBar) {
        this.alertBar = alertBar;
    }

    @Override
    public final void onClick(View it) {
        AlertBar alertBar = this.alertBar;
        int defaultStyle = AlertBar.DEFAULT_STYLE;
        g_2.e(alertBar, "this$0");
        // The value 157 is stored under this key before the news screen starts.
        e.i.a.a.c_2.m0("version_new_was_shown_for", 157);
        Context startContext = alertBar.getContext();
        Context context = alertBar.getContext();
        g_2.d(context, "context");
        g_2.e(context, "context");
        Intent intent = new Intent(context, NewsActivity.class);
        // The activity is started from the alert bar's own context.
        startContext.startActivity(intent);
    }
}
