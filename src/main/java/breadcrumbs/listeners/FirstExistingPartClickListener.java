/*
 * Dialog button handler that hands a File fixed at construction to the valid-folder callback,
 * ignoring the dialog and the button index.
 */
package breadcrumbs.listeners;

import android.content.DialogInterface;

import java.io.File;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

import org.garvedor.opsa.ui.core.components.breadcrumbs.BreadcrumbsView;

public final class FirstExistingPartClickListener implements DialogInterface.OnClickListener {
    public final /* synthetic */ Function1 callbackForValidFolderPath;
    public final /* synthetic */ File firstExistingPart;

    public /* synthetic */ FirstExistingPartClickListener(Function1 fileCallback, File file) {
        this.callbackForValidFolderPath = fileCallback;
        this.firstExistingPart = file;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialogInterface, int i) {
        Function1 fileCallback = this.callbackForValidFolderPath;
        File file = this.firstExistingPart;
        Intrinsics.checkNotNullParameter(fileCallback, "$callbackForValidFolderPath");
        Intrinsics.checkNotNullParameter(file, "$firstExistingPart");
        // The stored File goes to the callback unchanged. Nothing here checks that it exists or is
        // a folder; that is left to whatever produced it or receives it.
        fileCallback.invoke(file);
    }
}
