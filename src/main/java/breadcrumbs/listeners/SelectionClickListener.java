package breadcrumbs.listeners;

import android.content.DialogInterface;

import java.io.File;

import g.h.a.l_2;
import g.h.b.g_2;

import org.garvedor.opsa.ui.core.components.breadcrumbs.BreadcrumbsView;

/**
 * Passes the original inputFile unchanged to the selection callback, whichever button was pressed.
 * No existence check or folder creation happens here.
 */
public final class SelectionClickListener implements DialogInterface.OnClickListener {
    public final /* synthetic */ l_2 callbackForSelection;
    public final /* synthetic */ File inputFile;

    public /* synthetic */ SelectionClickListener(l_2 fileCallback, File file) {
        this.callbackForSelection = fileCallback;
        this.inputFile = file;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialogInterface, int i) {
        l_2 fileCallback = this.callbackForSelection;
        File file = this.inputFile;
        // Reads a static field so the view class is initialized.
        int i2 = BreadcrumbsView.INIT_MARKER;
        g_2.e(fileCallback, "$callbackForSelection");
        g_2.e(file, "$inputFile");
        fileCallback.e(file);
    }
}
