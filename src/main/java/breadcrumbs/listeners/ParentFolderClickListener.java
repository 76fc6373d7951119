package breadcrumbs.listeners;

import android.content.DialogInterface;

import java.io.File;

import g.h.a.l_2;
import g.h.b.g_2;

import org.garvedor.opsa.ui.core.components.breadcrumbs.BreadcrumbsView;

public final class ParentFolderClickListener implements DialogInterface.OnClickListener {
    public final /* synthetic */ l_2 callbackForValidFolderPath;
    public final /* synthetic */ File inputFile;

    public /* synthetic */ ParentFolderClickListener(l_2 fileCallback, File file) {
        this.callbackForValidFolderPath = fileCallback;
        this.inputFile = file;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialogInterface, int i) {
        l_2 fileCallback = this.callbackForValidFolderPath;
        File file = this.inputFile;
        // Reads a static field so the view class is initialized.
        int i2 = BreadcrumbsView.INIT_MARKER;
        g_2.e(fileCallback, "$callbackForValidFolderPath");
        g_2.e(file, "$inputFile");
        // Hands the parent of inputFile, not the file itself, to the valid-folder callback.
        // getParentFile is null for a path with no parent component, such as a bare name.
        File parentFile = file.getParentFile();
        g_2.c(parentFile);
        fileCallback.e(parentFile);
    }
}
