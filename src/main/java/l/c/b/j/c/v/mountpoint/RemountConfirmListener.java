/*
 * Positive-button handler for the remount confirmation. It runs a mount command through the root
 * shell that flips the current mount between ro and rw, then reports the result. On success it
 * shows the remount_successfully message with the mount point and new mode and asks the view to
 * refresh its mount status; otherwise it shows failed_remount.
 */
package l.c.b.j.c.v.mountpoint;

import android.content.DialogInterface;

import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

import app.sorting.MountInfo;

import org.garvedor.dorronia.R;
import org.garvedor.opsa.common.utils.CommandUtils;
import org.garvedor.opsa.ui.core.OpsaLayout;
import org.garvedor.opsa.ui.core.components.mountpointstatus.MountPointStatusView;

import app.attrs.OpsaHelpers;
import app.files.saf.FileLogger;

public final class RemountConfirmListener implements DialogInterface.OnClickListener {
    public final MountPointStatusView mountPointStatus;

    public RemountConfirmListener(MountPointStatusView mountPointStatusView) {
        this.mountPointStatus = mountPointStatusView;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        MountPointStatusView mountPointStatusView = this.mountPointStatus;
        Intrinsics.checkNotNullParameter(mountPointStatusView, "this$0");
        MountInfo curMountInfo = mountPointStatusView.curMountInfo;
        if (curMountInfo == null) {
            Intrinsics.throwUninitializedPropertyAccessException("curMountInfo");
            throw null;
        }
        // Remount with the opposite mode
        String mode;
        if (curMountInfo.isReadWrite()) {
            mode = "ro";
        } else {
            mode = null;
        }
        if (mode == null) {
            mode = "rw";
        }

        CommandUtils commandUtils = CommandUtils.INSTANCE;
        String[] args = new String[1];
        // For a read-only mount at /system, the command built here is mount -o remount,rw /system.
        StringBuilder sb = new StringBuilder().append("mount -o remount,").append(mode).append(' ');

        MountInfo curMountInfo2 = mountPointStatusView.curMountInfo;
        if (curMountInfo2 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("curMountInfo");
            throw null;
        }
        args[0] = sb.append(curMountInfo2.mountPoint).toString();

        String cmdSuForOutput = commandUtils.runSuForOutput(args, true);
        // Success is read only from the first line of the output. Boolean.parseBoolean is true
        // only for "true" in any letter case, so empty output, any other text or a first line with
        // extra spaces counts as a failure.
        if (Boolean.parseBoolean((String) StringsKt.lines(cmdSuForOutput).get(0))) {
            OpsaLayout layout = mountPointStatusView.getOpsa$opsa_null_null_release();
            Object[] objArr = new Object[2];
            MountInfo curMountInfo3 = mountPointStatusView.curMountInfo;
            if (curMountInfo3 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("curMountInfo");
                throw null;
            }
            objArr[0] = curMountInfo3.mountPoint;
            objArr[1] = mode;
            FileLogger.alert(OpsaHelpers.getString(layout, R.string.remount_successfully, objArr), 3, 0, 4);
            // refreshMountStatus runs only on this success path; a failed remount shows its alert
            // without a refresh.
            mountPointStatusView.refreshMountStatus();
            return;
        }
        FileLogger.alert(OpsaHelpers.getString(mountPointStatusView.getOpsa$opsa_null_null_release(), R.string.failed_remount), 0, 0, 6);
    }
}
