/*
 * Click handler that asks for confirmation before switching a mount point between read-only and
 * read-write. If root is not allowed in the builder's settings, it only shows an alert and stops.
 * Otherwise it formats the remount confirmation string with the mount point, current mode and
 * target mode. It then builds a themed AlertDialog whose Continue button runs
 * RemountConfirmListener and whose Cancel button does nothing, and shows it.
 */
package l.c.b.j.c.v.mountpoint;

import android.app.Dialog;
import android.graphics.drawable.InsetDrawable;
import android.view.View;
import android.view.Window;

import androidx.appcompat.app.AlertDialog;

import kotlin.jvm.internal.Intrinsics;

import app.sorting.MountInfo;

import org.garvedor.dorronia.R;
import org.garvedor.opsa.ui.core.OpsaLayout;
import org.garvedor.opsa.ui.core.components.mountpointstatus.MountPointStatusView;

import app.attrs.OpsaHelpers;
import app.files.saf.FileLogger;

public final class RemountClickListener implements View.OnClickListener {
    public final MountPointStatusView mountPointStatus;

    public RemountClickListener(MountPointStatusView mountPointStatusView) {
        this.mountPointStatus = mountPointStatusView;
    }

    @Override
    public final void onClick(View view) {
        MountPointStatusView mountPointStatusView = this.mountPointStatus;
        Intrinsics.checkNotNullParameter(mountPointStatusView, "this$0");
        if (!mountPointStatusView.getBuilder$opsa_null_null_release().getSettings().isRootAllowed()) {
            FileLogger.alert(OpsaHelpers.getString(mountPointStatusView.getOpsa$opsa_null_null_release(),
                    R.string.su_not_allowed_or_not_rooted), 0, 0, 6);
            return;
        }
        OpsaLayout layout = mountPointStatusView.getOpsa$opsa_null_null_release();
        // Arguments: mount point, current mode, target mode
        Object[] objArr = new Object[3];
        MountInfo curMountInfo = mountPointStatusView.curMountInfo;
        if (curMountInfo == null) {
            Intrinsics.throwUninitializedPropertyAccessException("curMountInfo");
            throw null;
        }
        objArr[0] = curMountInfo.mountPoint;

        String current;
        // The current mode is READ-WRITE when isReadWrite() is true; otherwise the null falls
        // through to READ-ONLY on the next assignment.
        if (curMountInfo.isReadWrite()) {
            current = "READ-WRITE";
        } else {
            current = null;
        }

        objArr[1] = current == null ? "READ-ONLY" : current;
        MountInfo curMountInfo3 = mountPointStatusView.curMountInfo;
        if (curMountInfo3 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("curMountInfo");
            throw null;
        }

        // The target is the opposite of the current mode. A read-write mount sets target to null
        // and so gives READ-ONLY, while a read-only mount keeps READ-WRITE. For example, a
        // read-only mount yields the arguments (mount point, READ-ONLY, READ-WRITE).
        String target = "READ-WRITE";
        if (!!curMountInfo3.isReadWrite()) {
            target = null;
        }

        objArr[2] = target != null ? target : "READ-ONLY";

        String msg = OpsaHelpers.getString(layout, R.string.remount_confirmation, objArr);
        // The dialog uses the view's own context and a theme chosen from the Opsa layout's current
        // theme state.
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(mountPointStatusView.getContext(), OpsaHelpers.dialogTheme(mountPointStatusView.getOpsa$opsa_null_null_release().getState$opsa_null_null_release().getTheme()));
        alertDialogBuilder.setTitle(OpsaHelpers.getString(mountPointStatusView.getOpsa$opsa_null_null_release(), R.string.remount));
        alertDialogBuilder.setMessage(msg);
        alertDialogBuilder.setPositiveButton(R.string.continue_, new RemountConfirmListener(mountPointStatusView));
        alertDialogBuilder.setNegativeButton(android.R.string.cancel, null);
        Dialog dialog = alertDialogBuilder.create();
        Window window = dialog.getWindow();
        if (window != null) {
            // The window background becomes the back_dialog drawable inset on every side by
            // opsa_padding_2x pixels; a dialog without a window keeps its default background.
            window.setBackgroundDrawable(new InsetDrawable(mountPointStatusView.getResources().getDrawable(R.drawable.back_dialog), mountPointStatusView.getResources().getDimensionPixelSize(R.dimen.opsa_padding_2x)));
        }
        dialog.show();
    }
}
