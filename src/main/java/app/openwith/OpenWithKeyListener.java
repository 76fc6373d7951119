/*
 * Key listener for the open-with dialog that makes Back step from the app list back to the
 * category list instead of closing the dialog. It acts only while the app list RecyclerView is
 * shown; otherwise it returns false and the dialog's own key handling runs.
 */
package app.openwith;

import android.content.DialogInterface;
import android.view.KeyEvent;

import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.recyclerview.widget.RecyclerView;

import app.attrs.OpsaHelpers;
import app.bindings.OpenWithBinding;

import kotlin.jvm.internal.Intrinsics;

public final class OpenWithKeyListener implements DialogInterface.OnKeyListener {
    public final OpenWithBinding binding;

    public OpenWithKeyListener(OpenWithBinding openWithBinding) {
        this.binding = openWithBinding;
    }

    @Override
    public final boolean onKey(DialogInterface dialogInterface, int i, KeyEvent keyEvent) {
        OpenWithBinding binding = this.binding;
        Intrinsics.checkNotNullParameter(binding, "$binding");
        // Back key while the app list is shown returns to the category list
        if (i == 4 && binding.openwithApps.isShown()) {
            RecyclerView recyclerView = binding.openwithApps;
            Intrinsics.checkNotNullExpressionValue(recyclerView, "binding.openwithApps");
            // The app list and the set-as-default checkbox are hidden together and the category
            // layout is shown again, which restores the views of the first step.
            OpsaHelpers.setGoneOrInvisible(recyclerView, true);
            AppCompatCheckBox appCompatCheckBox = binding.openWithAsDefault;
            Intrinsics.checkNotNullExpressionValue(appCompatCheckBox, "binding.openWithAsDefault");
            OpsaHelpers.setGoneOrInvisible(appCompatCheckBox, true);
            LinearLayoutCompat linearLayoutCompat = binding.openwithCategoryLayout;
            Intrinsics.checkNotNullExpressionValue(linearLayoutCompat, "binding.openwithCategoryLayout");
            OpsaHelpers.show(linearLayoutCompat);
            // Returning true consumes the key, so this Back press does not reach the dialog's
            // default handling.
            return true;
        }
        return false;
    }
}
