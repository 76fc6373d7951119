/*
 * Dialog button handler that gives the valid-folder callback the parent of a stored file rather
 * than the file itself.
 */
package breadcrumbs.listeners;

import android.content.DialogInterface;

import java.io.File;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

import org.garvedor.opsa.ui.core.components.breadcrumbs.BreadcrumbsView;

public final class ParentFolderClickListener implements DialogInterface.OnClickListener {
    public final /* synthetic */ Function1 callbackForValidFolderPath;
    public final /* synthetic */ File inputFile;

    public /* synthetic */ ParentFolderClickListener(Function1 fileCallback, File file) {
        this.callbackForValidFolderPath = fileCallback;
        this.inputFile = file;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialogInterface, int i) {
        Function1 fileCallback = this.callbackForValidFolderPath;
        File file = this.inputFile;
        Intrinsics.checkNotNullParameter(fileCallback, "$callbackForValidFolderPath");
        Intrinsics.checkNotNullParameter(file, "$inputFile");
        // For /x/y/a.txt the callback receives /x/y. A path with no parent, such as a bare name,
        // gives null here, and checkNotNull throws before the callback runs.
        File parentFile = file.getParentFile();
        Intrinsics.checkNotNull(parentFile);
        fileCallback.invoke(parentFile);
    }
}
