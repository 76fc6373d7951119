/*
 * Click handler bound to one item position; each click asks the multi-state view to select that
 * position.
 */
package app.dorronia.listeners;

import android.view.View;

import kotlin.jvm.internal.Intrinsics;

import org.garvedor.dorronia.view.MultiStateView;

public final class MultiStateRetryListener implements View.OnClickListener {

    public final MultiStateView multiStateView;
    /**
     * Fixed index captured at construction and passed unchanged to selectItem on every click.
     */
    public final int position;

    public MultiStateRetryListener(final MultiStateView multiStateView, final int position) {
        this.multiStateView = multiStateView;
        this.position = position;
    }

    @Override
    public final void onClick(View it) {
        MultiStateView multiStateView = this.multiStateView;
        int itemPosition = position;
        Intrinsics.checkNotNullParameter(multiStateView, "this$0");
        multiStateView.selectItem(itemPosition);
    }
}
