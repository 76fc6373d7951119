package breadcrumbs.listeners;

import android.view.View;

import org.garvedor.opsa.ui.core.components.breadcrumbs.BreadcrumbsView;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;

public final class BreadcrumbItemClickListener implements View.OnClickListener {
    public final /* synthetic */ int position;
    public final /* synthetic */ BreadcrumbsView breadcrumbsView;
    public final /* synthetic */ BreadcrumbsView.PathItemView pathItemView;

    public /* synthetic */ BreadcrumbItemClickListener(int i, BreadcrumbsView breadcrumbsView, BreadcrumbsView.PathItemView pathItemView) {
        this.position = i;
        this.breadcrumbsView = breadcrumbsView;
        this.pathItemView = pathItemView;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        int i = this.position;
        BreadcrumbsView breadcrumbsView = this.breadcrumbsView;
        BreadcrumbsView.PathItemView pathItemView = this.pathItemView;
        // Reads a static field so the item class is initialized.
        Intrinsics.checkNotNullParameter(breadcrumbsView, "this$0");
        Intrinsics.checkNotNullParameter(pathItemView, "this$1");
        // The position is fixed when the listener is built, so it must still match the item's
        // index in pathItems. When it equals CollectionsKt.getLastIndex of pathItems the click does nothing. Any other
        // segment re-applies its segmentPath.
        if (i != CollectionsKt.getLastIndex(breadcrumbsView.pathItems)) {
            BreadcrumbsView.applyPath(breadcrumbsView, pathItemView.segmentPath);
        }
    }
}
