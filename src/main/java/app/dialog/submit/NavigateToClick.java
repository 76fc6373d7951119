/*
 * Dialog button handler that navigates to the current tab's root directory. The path is read from
 * the layout's state at click time and wrapped in a fresh File and Entry before being passed to
 * navigate.
 */
package app.dialog.submit;

import android.content.DialogInterface;

import java.io.File;

import kotlin.jvm.functions.Function1;

import org.garvedor.opsa.model.Entry;
import org.garvedor.opsa.ui.core.OpsaLayout;

public final class NavigateToClick implements DialogInterface.OnClickListener {
    public final Function1 navigate;
    public final OpsaLayout opsaLayout;

    public NavigateToClick(Function1 navigate, OpsaLayout opsaLayout) {
        this.navigate = navigate;
        this.opsaLayout = opsaLayout;
    }

    @Override
    public final void onClick(DialogInterface p0, int p1) {
        navigate.invoke(new Entry(new File(opsaLayout.getState$opsa_null_null_release().getCurrentTab().getRootDir().getPath())));
    }
}
