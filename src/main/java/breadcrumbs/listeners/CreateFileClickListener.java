/*
 * Dialog button handler that makes sure the chosen file's parent directory exists, using the
 * storage access setting from the panel builder's settings. If ensureDirectory returns false, it
 * calls the failure callback. Otherwise it passes the unchanged file to the selection callback.
 * Only the parent is passed to ensureDirectory here; the file path itself is not.
 */
package breadcrumbs.listeners;

import android.content.DialogInterface;

import java.io.File;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

import org.garvedor.opsa.ui.core.components._OpsaPanel;
import org.garvedor.opsa.ui.core.components.breadcrumbs.BreadcrumbsView;

import app.attrs.OpsaHelpers;

public final class CreateFileClickListener implements DialogInterface.OnClickListener {
    public final /* synthetic */ File inputFile;
    public final /* synthetic */ BreadcrumbsView breadcrumbsView;
    public final /* synthetic */ Function0 callbackForFailedToCreate;
    public final /* synthetic */ Function1 callbackForSelection;

    public CreateFileClickListener(File file, BreadcrumbsView breadcrumbsView, Function0 callback, Function1 fileCallback) {
        this.inputFile = file;
        this.breadcrumbsView = breadcrumbsView;
        this.callbackForFailedToCreate = callback;
        this.callbackForSelection = fileCallback;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialogInterface, int i) {
        File file = this.inputFile;
        _OpsaPanel _opsapanel = this.breadcrumbsView;
        Function0 callback = this.callbackForFailedToCreate;
        Function1 fileCallback = this.callbackForSelection;
        Intrinsics.checkNotNullParameter(file, "$inputFile");
        Intrinsics.checkNotNullParameter(_opsapanel, "this$0");
        Intrinsics.checkNotNullParameter(callback, "$callbackForFailedToCreate");
        Intrinsics.checkNotNullParameter(fileCallback, "$callbackForSelection");
        // A path with no parent component, such as the bare name "a.txt", gives null here, and
        // checkNotNull then throws before either callback runs.
        File parentFile = file.getParentFile();
        Intrinsics.checkNotNull(parentFile);
        // Exactly one callback runs per click. For /x/y/a.txt, /x/y is ensured, and on success the
        // selection callback receives /x/y/a.txt.
        if (!OpsaHelpers.ensureDirectory(parentFile, _opsapanel.getBuilder$opsa_null_null_release().getSettings().getStorageAccess())) {
            callback.invoke();
        } else {
            fileCallback.invoke(file);
        }
    }
}
