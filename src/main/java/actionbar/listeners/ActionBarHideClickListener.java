/*
 * Turns a click into the handler's onToggleClick with the flag false. ActionBarShowClickListener
 * makes the same call with true, so the flag alone tells the two apart.
 */
package actionbar.listeners;

import android.view.View;

import kotlin.jvm.internal.Intrinsics;

import org.garvedor.opsa.ui.core.components.actionbar.ActionBarView;

public final class ActionBarHideClickListener implements View.OnClickListener {
    public final /* synthetic */ ActionBarView actionBarView;

    public /* synthetic */ ActionBarHideClickListener(ActionBarView actionBarView) {
        this.actionBarView = actionBarView;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        ActionBarView actionBarView = this.actionBarView;
        Intrinsics.checkNotNullParameter(actionBarView, "this$0");
        // The handler and the getOpsa$opsa_null_null_release value are both read at click time, so
        // they reflect the bar's current state.
        actionBarView.getActionBarHandler().onToggleClick(false, actionBarView.getOpsa$opsa_null_null_release());
    }
}
