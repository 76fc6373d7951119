/*
 * Dialog button handler that forwards a stored File to the selection callback on each click,
 * whichever dialog or button fired.
 */
package breadcrumbs.listeners;

import android.content.DialogInterface;

import java.io.File;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

import org.garvedor.opsa.ui.core.components.breadcrumbs.BreadcrumbsView;

public final class SelectionFileClickListener implements DialogInterface.OnClickListener {
    public final /* synthetic */ Function1 callbackForSelection;
    public final /* synthetic */ File inputFile;

    public /* synthetic */ SelectionFileClickListener(Function1 fileCallback, File file) {
        this.callbackForSelection = fileCallback;
        this.inputFile = file;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialogInterface, int i) {
        Function1 fileCallback = this.callbackForSelection;
        File file = this.inputFile;
        Intrinsics.checkNotNullParameter(fileCallback, "$callbackForSelection");
        Intrinsics.checkNotNullParameter(file, "$inputFile");
        // Only null checks run before the call. The File reaches the callback exactly as it was
        // given to the constructor.
        fileCallback.invoke(file);
    }
}
