package app.openwith;

import android.content.DialogInterface;
import android.view.KeyEvent;

import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.recyclerview.widget.RecyclerView;

import app.attrs.OpsaHelpers;
import app.bindings.OpenWithBinding;

import g.h.b.g_2;

/**
 * Key handler for the open-with dialog. It intercepts only the back key, and only while the
 * RecyclerView is shown.
 */
public final class OpenWithKeyListener implements DialogInterface.OnKeyListener {
    public final OpenWithBinding binding;

    public OpenWithKeyListener(OpenWithBinding openWithBinding) {
        this.binding = openWithBinding;
    }

    @Override
    public final boolean onKey(DialogInterface dialogInterface, int i, KeyEvent keyEvent) {
        OpenWithBinding binding = this.binding;
        g_2.e(binding, "$binding");
        // Back key while the app list is shown returns to the category list
        if (i == 4 && binding.c.isShown()) {
            RecyclerView recyclerView = binding.c;
            g_2.d(recyclerView, "binding.openwithApps");
            // Hiding the list and the checkbox and showing the category layout restores the first
            // screen. Returning true consumes this back press, so the dialog stays open.
            OpsaHelpers.hide(recyclerView, false, 1);
            AppCompatCheckBox appCompatCheckBox = binding.b;
            g_2.d(appCompatCheckBox, "binding.openWithAsDefault");
            OpsaHelpers.hide(appCompatCheckBox, false, 1);
            LinearLayoutCompat linearLayoutCompat = binding.e;
            g_2.d(linearLayoutCompat, "binding.openwithCategoryLayout");
            OpsaHelpers.show(linearLayoutCompat);
            return true;
        }
        // Any other key, and back from the category screen, goes to the dialog's default handling,
        // which can dismiss it.
        return false;
    }
}
