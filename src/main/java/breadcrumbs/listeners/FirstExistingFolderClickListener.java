/*
 * Dialog button handler that passes a folder fixed at construction to the valid-folder callback,
 * whichever dialog or button fired.
 */
package breadcrumbs.listeners;

import android.content.DialogInterface;

import java.io.File;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

import org.garvedor.opsa.ui.core.components.breadcrumbs.BreadcrumbsView;

public final class FirstExistingFolderClickListener implements DialogInterface.OnClickListener {
    public final /* synthetic */ Function1 callbackForValidFolderPath;
    public final /* synthetic */ File firstExistingFolder;

    public /* synthetic */ FirstExistingFolderClickListener(Function1 fileCallback, File file) {
        this.callbackForValidFolderPath = fileCallback;
        this.firstExistingFolder = file;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialogInterface, int i) {
        Function1 fileCallback = this.callbackForValidFolderPath;
        File file = this.firstExistingFolder;
        // Both stored values are checked for null on every click, so a null given to the
        // constructor only shows up when the button is pressed.
        Intrinsics.checkNotNullParameter(fileCallback, "$callbackForValidFolderPath");
        Intrinsics.checkNotNullParameter(file, "$firstExistingFolder");
        fileCallback.invoke(file);
    }
}
