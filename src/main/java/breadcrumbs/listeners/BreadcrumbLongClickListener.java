/*
 * Sends a long press on one breadcrumb segment to OpsaHelpers.onPathLongClick, together with the
 * owning panel and that segment's segmentPath. The path is read from the item when the press
 * happens.
 */
package breadcrumbs.listeners;

import android.view.View;

import org.garvedor.opsa.ui.core.components._OpsaPanel;
import org.garvedor.opsa.ui.core.components.breadcrumbs.BreadcrumbsView;

import app.attrs.OpsaHelpers;
import kotlin.jvm.internal.Intrinsics;

public final class BreadcrumbLongClickListener implements View.OnLongClickListener {
    public final /* synthetic */ BreadcrumbsView breadcrumbsView;
    public final /* synthetic */ BreadcrumbsView.PathItemView pathItemView;

    public /* synthetic */ BreadcrumbLongClickListener(BreadcrumbsView breadcrumbsView, BreadcrumbsView.PathItemView pathItemView) {
        this.breadcrumbsView = breadcrumbsView;
        this.pathItemView = pathItemView;
    }

    @Override // android.view.View.OnLongClickListener
    public final boolean onLongClick(View view) {
        // The breadcrumbs view is held through its _OpsaPanel supertype, which is the type that
        // supplies getOpsa$opsa_null_null_release.
        _OpsaPanel _opsapanel = this.breadcrumbsView;
        BreadcrumbsView.PathItemView pathItemView = this.pathItemView;
        // Reads a static field so the item class is initialized.
        Intrinsics.checkNotNullParameter(_opsapanel, "this$0");
        Intrinsics.checkNotNullParameter(pathItemView, "this$1");
        // The helper's boolean is returned unchanged. Under Android's long-click contract, true
        // consumes the press so no ordinary click follows, and false lets the click through.
        return OpsaHelpers.onPathLongClick(_opsapanel.getOpsa$opsa_null_null_release(), pathItemView.segmentPath);
    }
}
