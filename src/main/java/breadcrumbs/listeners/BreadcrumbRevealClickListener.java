/*
 * When clicked, switches the breadcrumbs bar from the typed path input back to the breadcrumb
 * strip. It first drops the keyboard if the path input holds focus. It then shows the horizontal
 * scroll view, hides the input layout and shows the owning panel's favloc view. Every view is
 * reached through a binding at click time.
 */
package breadcrumbs.listeners;

import android.view.View;

import androidx.appcompat.widget.LinearLayoutCompat;

import org.garvedor.opsa.ui.core.common.OpsaMRUInput;
import org.garvedor.opsa.ui.core.common.OpsaNonFocusingHorzScrollView;
import org.garvedor.opsa.ui.core.components.breadcrumbs.BreadcrumbsView;
import org.garvedor.opsa.ui.core.components.favloc.LocationsView;

import app.attrs.OpsaHelpers;
import kotlin.jvm.internal.Intrinsics;

public final class BreadcrumbRevealClickListener implements View.OnClickListener {
    public final /* synthetic */ BreadcrumbsView breadcrumbsView;

    public /* synthetic */ BreadcrumbRevealClickListener(BreadcrumbsView breadcrumbsView) {
        this.breadcrumbsView = breadcrumbsView;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        BreadcrumbsView breadcrumbsView = this.breadcrumbsView;
        Intrinsics.checkNotNullParameter(breadcrumbsView, "this$0");
        // The keyboard is hidden only while the input still has focus, so a click made after focus
        // has moved skips the helper call.
        if (breadcrumbsView.binding.pathInput.hasFocus()) {
            OpsaMRUInput opsaMRUInput = breadcrumbsView.binding.pathInput;
            Intrinsics.checkNotNullExpressionValue(opsaMRUInput, "binding.pathInput");
            OpsaHelpers.hideKeyboard(opsaMRUInput);
        }
        OpsaNonFocusingHorzScrollView opsaNonFocusingHorzScrollView = breadcrumbsView.binding.horzScrollView;
        Intrinsics.checkNotNullExpressionValue(opsaNonFocusingHorzScrollView, "binding.horzScrollView");
        OpsaHelpers.show(opsaNonFocusingHorzScrollView);
        LinearLayoutCompat linearLayoutCompat = breadcrumbsView.binding.inputLayout;
        Intrinsics.checkNotNullExpressionValue(linearLayoutCompat, "binding.inputLayout");
        OpsaHelpers.setGoneOrInvisible(linearLayoutCompat, true);
        // favloc belongs to the owning panel's binding, not to this view's binding, so it is
        // reached through getOpsa$opsa_null_null_release.
        LocationsView locationsView = breadcrumbsView.getOpsa$opsa_null_null_release().getBinding$opsa_null_null_release().favloc;
        Intrinsics.checkNotNullExpressionValue(locationsView, "opsa.binding.favloc");
        OpsaHelpers.show(locationsView);
    }
}
