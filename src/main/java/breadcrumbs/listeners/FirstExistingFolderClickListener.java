package breadcrumbs.listeners;

import android.content.DialogInterface;

import java.io.File;

import g.h.a.l_2;
import g.h.b.g_2;

import org.garvedor.opsa.ui.core.components.breadcrumbs.BreadcrumbsView;

/**
 * Hands the stored firstExistingFolder to the valid-folder callback. The dialog and button index
 * are ignored, so it acts the same on whichever button it is attached to.
 */
public final class FirstExistingFolderClickListener implements DialogInterface.OnClickListener {
    public final /* synthetic */ l_2 callbackForValidFolderPath;
    public final /* synthetic */ File firstExistingFolder;

    public /* synthetic */ FirstExistingFolderClickListener(l_2 fileCallback, File file) {
        this.callbackForValidFolderPath = fileCallback;
        this.firstExistingFolder = file;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialogInterface, int i) {
        l_2 fileCallback = this.callbackForValidFolderPath;
        File file = this.firstExistingFolder;
        // Reads a static field so the view class is initialized.
        int i2 = BreadcrumbsView.INIT_MARKER;
        g_2.e(fileCallback, "$callbackForValidFolderPath");
        g_2.e(file, "$firstExistingFolder");
        fileCallback.e(file);
    }
}
