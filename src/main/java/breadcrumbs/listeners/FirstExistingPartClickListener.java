package breadcrumbs.listeners;

import android.content.DialogInterface;

import java.io.File;

import g.h.a.l_2;
import g.h.b.g_2;

import org.garvedor.opsa.ui.core.components.breadcrumbs.BreadcrumbsView;

/**
 * Hands the stored firstExistingPart to the valid-folder callback as is, for any button index. It
 * does no existence check of its own.
 */
public final class FirstExistingPartClickListener implements DialogInterface.OnClickListener {
    public final /* synthetic */ l_2 callbackForValidFolderPath;
    public final /* synthetic */ File firstExistingPart;

    public /* synthetic */ FirstExistingPartClickListener(l_2 fileCallback, File file) {
        this.callbackForValidFolderPath = fileCallback;
        this.firstExistingPart = file;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialogInterface, int i) {
        l_2 fileCallback = this.callbackForValidFolderPath;
        File file = this.firstExistingPart;
        // Reads a static field so the view class is initialized.
        int i2 = BreadcrumbsView.INIT_MARKER;
        g_2.e(fileCallback, "$callbackForValidFolderPath");
        g_2.e(file, "$firstExistingPart");
        fileCallback.e(file);
    }
}
