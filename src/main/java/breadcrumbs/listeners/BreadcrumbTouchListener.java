/*
 * Passes each touch on the attached view to BreadcrumbsView.handleTouch.
 */
package breadcrumbs.listeners;

import android.view.MotionEvent;
import android.view.View;

import org.garvedor.opsa.ui.core.components.breadcrumbs.BreadcrumbsView;

public final class BreadcrumbTouchListener implements View.OnTouchListener {
    public final /* synthetic */ BreadcrumbsView breadcrumbsView;

    public /* synthetic */ BreadcrumbTouchListener(BreadcrumbsView breadcrumbsView) {
        this.breadcrumbsView = breadcrumbsView;
    }

    @Override // android.view.View.OnTouchListener
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        BreadcrumbsView.handleTouch(this.breadcrumbsView, view, motionEvent);
        // Returning false leaves the event unconsumed, so the view's own touch handling still runs
        // after handleTouch.
        return false;
    }
}
