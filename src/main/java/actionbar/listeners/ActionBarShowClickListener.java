/*
 * Turns a click into the handler's onToggleClick with the flag true, plus the bar's
 * getOpsa$opsa_null_null_release result.
 */
package actionbar.listeners;

import android.view.View;

import kotlin.jvm.internal.Intrinsics;

import org.garvedor.opsa.ui.core.components.actionbar.ActionBarView;

public final class ActionBarShowClickListener implements View.OnClickListener {
    public final /* synthetic */ ActionBarView actionBarView;

    public /* synthetic */ ActionBarShowClickListener(ActionBarView actionBarView) {
        this.actionBarView = actionBarView;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        ActionBarView actionBarView = this.actionBarView;
        Intrinsics.checkNotNullParameter(actionBarView, "this$0");
        // The flag is the only difference from ActionBarHideClickListener, and the handler is
        // looked up on each click.
        actionBarView.getActionBarHandler().onToggleClick(true, actionBarView.getOpsa$opsa_null_null_release());
    }
}
