package breadcrumbs.listeners;

import org.garvedor.opsa.ui.core.components.breadcrumbs.BreadcrumbsView;

import kotlin.jvm.internal.Intrinsics;

public final class ScrollToEndRunnable implements Runnable {
    public final /* synthetic */ BreadcrumbsView breadcrumbsView;

    public /* synthetic */ ScrollToEndRunnable(BreadcrumbsView breadcrumbsView) {
        this.breadcrumbsView = breadcrumbsView;
    }

    @Override // java.lang.Runnable
    public final void run() {
        BreadcrumbsView breadcrumbsView = this.breadcrumbsView;
        Intrinsics.checkNotNullParameter(breadcrumbsView, "this$0");
        // The strip scrolls fully to its right edge and the rightmost breadcrumbs come into view.
        breadcrumbsView.binding.horzScrollView.fullScroll(android.view.View.FOCUS_RIGHT);
    }
}
