package app.dorronia.listeners;

import android.view.View;

import app.listeners.AppExtensionsKt;

import g.h.b.g_2;

import org.garvedor.dorronia.view.AlertBar;

/**
 * Click handler for the alert bar's action button. It hides the bar and then runs the supplied
 * callback.
 */
public final class AlertBarActionListener implements View.OnClickListener {

    public final AlertBar alertBar;
    public final g.h.a.a callback;

    public AlertBarActionListener (final AlertBar alertBar, final g.h.a.a function) {
        this.alertBar = alertBar;
        this.callback = function;
    }

    @Override
    public final void onClick(View it) {
        AlertBar alertBar = this.alertBar;
        g.h.a.a function = callback;
        int defaultStyle = AlertBar.DEFAULT_STYLE;
        g_2.e(alertBar, "this$0");
        g_2.e(function, "$function");
        // Detaching the listener first means a second tap on the same view cannot run the callback
        // again.
        it.setOnClickListener((View.OnClickListener)null);
        AppExtensionsKt.hideView(alertBar);
        function.a();
    }
}
