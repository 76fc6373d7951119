package breadcrumbs.listeners;

import android.content.DialogInterface;

import java.io.File;

import g.h.a.a;
import g.h.a.l_2;
import g.h.b.g_2;

import org.garvedor.opsa.ui.core.components._OpsaPanel;
import org.garvedor.opsa.ui.core.components.breadcrumbs.BreadcrumbsView;

import app.attrs.OpsaHelpers;

public final class CreateFileClickListener implements DialogInterface.OnClickListener {
    public final /* synthetic */ File inputFile;
    public final /* synthetic */ BreadcrumbsView breadcrumbsView;
    public final /* synthetic */ a callbackForFailedToCreate;
    public final /* synthetic */ l_2 callbackForSelection;

    public CreateFileClickListener(File file, BreadcrumbsView breadcrumbsView, a callback, l_2 fileCallback) {
        this.inputFile = file;
        this.breadcrumbsView = breadcrumbsView;
        this.callbackForFailedToCreate = callback;
        this.callbackForSelection = fileCallback;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialogInterface, int i) {
        File file = this.inputFile;
        _OpsaPanel _opsapanel = this.breadcrumbsView;
        a callback = this.callbackForFailedToCreate;
        l_2 fileCallback = this.callbackForSelection;
        // Reads a static field so the view class is initialized.
        int i2 = BreadcrumbsView.INIT_MARKER;
        g_2.e(file, "$inputFile");
        g_2.e(_opsapanel, "this$0");
        g_2.e(callback, "$callbackForFailedToCreate");
        g_2.e(fileCallback, "$callbackForSelection");
        // Only the parent folder of inputFile is created, using the storage access from the
        // builder settings. The file itself is not created. getParentFile is null when the path
        // has no parent component.
        File parentFile = file.getParentFile();
        g_2.c(parentFile);
        // On success the selection callback gets inputFile. On failure only the failure callback
        // runs and no selection is made.
        if (!OpsaHelpers.createFolder(parentFile, _opsapanel.getBuilder$opsa_null_null_release().getSettings().getStorageAccess())) {
            callback.a();
        } else {
            fileCallback.e(file);
        }
    }
}
