/*
 * Click handler that hides an alert bar and then runs a caller-supplied action. The bar and the
 * action are fixed at construction and read again on every click.
 */
package app.dorronia.listeners;

import android.view.View;

import app.listeners.AppExtensionsKt;

import kotlin.jvm.internal.Intrinsics;

import org.garvedor.dorronia.view.AlertBar;

public final class AlertBarActionListener implements View.OnClickListener {

    public final AlertBar alertBar;
    public final kotlin.jvm.functions.Function0 callback;

    public AlertBarActionListener (final AlertBar alertBar, final kotlin.jvm.functions.Function0 function) {
        this.alertBar = alertBar;
        this.callback = function;
    }

    @Override
    public final void onClick(View it) {
        AlertBar alertBar = this.alertBar;
        kotlin.jvm.functions.Function0 function = callback;
        Intrinsics.checkNotNullParameter(alertBar, "this$0");
        Intrinsics.checkNotNullParameter(function, "$function");
        // Detaching itself from the clicked view first keeps further taps on that view from
        // running the action a second time.
        it.setOnClickListener((View.OnClickListener)null);
        AppExtensionsKt.hideView(alertBar);
        function.invoke();
    }
}
