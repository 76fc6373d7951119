/*
 * Turns a click into a call to the action bar handler's onActionClick, passing the result of the
 * bar's getOpsa$opsa_null_null_release.
 */
package actionbar.listeners;

import android.view.View;

import kotlin.jvm.internal.Intrinsics;

import org.garvedor.opsa.ui.core.components.actionbar.ActionBarView;

public final class ActionBarHandlerClickListener implements View.OnClickListener {
    public final /* synthetic */ ActionBarView actionBarView;

    public /* synthetic */ ActionBarHandlerClickListener(ActionBarView actionBarView) {
        this.actionBarView = actionBarView;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        ActionBarView actionBarView = this.actionBarView;
        Intrinsics.checkNotNullParameter(actionBarView, "this$0");
        // The handler is looked up when the click happens, not when the listener is built, so a
        // handler set later still gets the click.
        actionBarView.getActionBarHandler().onActionClick(actionBarView.getOpsa$opsa_null_null_release());
    }
}
