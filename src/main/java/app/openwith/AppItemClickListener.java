/*
 * Click handler for one row of the open-with app list. It reads the ResolveInfo bound to the row's
 * view holder and passes it to the adapter's onItemClicked callback, so the adapter decides what
 * picking an app does.
 */
package app.openwith;

import android.content.pm.ResolveInfo;
import android.view.View;

import kotlin.jvm.internal.Intrinsics;

public final class AppItemClickListener implements View.OnClickListener {
    public final OpenWithDialog.AppListAdapter outer;
    public final OpenWithDialog.AppListAdapter.AppViewHolder holder;

    public AppItemClickListener(OpenWithDialog.AppListAdapter outer, OpenWithDialog.AppListAdapter.AppViewHolder holder) {
        this.outer = outer;
        this.holder = holder;
    }

    @Override
    public final void onClick(View view) {
        OpenWithDialog.AppListAdapter outer = this.outer;
        OpenWithDialog.AppListAdapter.AppViewHolder holder = this.holder;
        Intrinsics.checkNotNullParameter(outer, "this$0");
        Intrinsics.checkNotNullParameter(holder, "this$1");
        // The holder's item must be bound before any click; an unbound row throws the Kotlin
        // uninitialized-property exception rather than passing null on.
        ResolveInfo item = holder.getResolveInfo();
        if (item == null) {
            Intrinsics.throwUninitializedPropertyAccessException("item");
            throw null;
        }
        outer.onItemClicked.invoke(item);
    }
}
