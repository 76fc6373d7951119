/*
 * Long-click handler for a MountPointStatusView that builds a four-line summary of its current
 * mount, giving device, mount point, filesystem type and the read-only or read-write flag, and
 * shows it through FileLogger.alert. Each label comes from a string resource fetched through the
 * view's Opsa layout, and each value comes from curMountInfo. After showing the message it returns
 * true, so the long click is consumed.
 */
package l.c.b.j.c.v.mountpoint;

import android.view.View;

import kotlin.jvm.internal.Intrinsics;

import app.sorting.MountInfo;

import org.garvedor.dorronia.R;
import org.garvedor.opsa.ui.core.components.mountpointstatus.MountPointStatusView;

import app.attrs.OpsaHelpers;
import app.files.saf.FileLogger;

public final class MountInfoLongClickListener implements View.OnLongClickListener {
    public final MountPointStatusView mountPointStatus;

    public MountInfoLongClickListener(MountPointStatusView mountPointStatusView) {
        this.mountPointStatus = mountPointStatusView;
    }

    @Override
    public final boolean onLongClick(View view) {
        MountPointStatusView mountPointStatusView = this.mountPointStatus;
        Intrinsics.checkNotNullParameter(mountPointStatusView, "this$0");
        StringBuilder sb = new StringBuilder();
        sb.append(OpsaHelpers.getString(mountPointStatusView.getOpsa$opsa_null_null_release(), R.string.colon_device));
        // curMountInfo is read again before each field and must already be set; if it is null at
        // any read, the Kotlin uninitialized-property exception is thrown and no message is shown.
        MountInfo curMountInfo = mountPointStatusView.curMountInfo;
        if (curMountInfo != null) {
            sb.append(curMountInfo.device);
            Intrinsics.checkNotNullExpressionValue(sb, "msg.append(opsa.getStrin\u2026pend(curMountInfo.device)");
            sb.append('\n');
            Intrinsics.checkNotNullExpressionValue(sb, "append('\\n')");

            // Each label and value pair ends with a newline, so the fields appear on separate
            // lines.
            sb.append(OpsaHelpers.getString(mountPointStatusView.getOpsa$opsa_null_null_release(), R.string.colon_mount_point));
            MountInfo curMountInfo3 = mountPointStatusView.curMountInfo;
            if (curMountInfo3 != null) {
                sb.append(curMountInfo3.mountPoint);
                Intrinsics.checkNotNullExpressionValue(sb, "msg.append(opsa.getStrin\u2026(curMountInfo.mountPoint)");
                sb.append('\n');
                Intrinsics.checkNotNullExpressionValue(sb, "append('\\n')");

                sb.append(OpsaHelpers.getString(mountPointStatusView.getOpsa$opsa_null_null_release(), R.string.colon_type));
                MountInfo curMountInfo4 = mountPointStatusView.curMountInfo;
                if (curMountInfo4 != null) {
                    sb.append(curMountInfo4.fsType);
                    Intrinsics.checkNotNullExpressionValue(sb, "msg.append(opsa.getStrin\u2026append(curMountInfo.type)");
                    sb.append('\n');
                    Intrinsics.checkNotNullExpressionValue(sb, "append('\\n')");

                    // append returns the same builder, so appending to sb2 writes into sb itself;
                    // this last line gets the fixed RO/RW label and has no trailing newline.
                    StringBuilder sb2 = sb.append("RO/RW: ");
                    MountInfo curMountInfo5 = mountPointStatusView.curMountInfo;
                    if (curMountInfo5 != null) {
                        // flagPrefix is appended exactly as stored in MountInfo, with no mapping
                        // to words here.
                        sb2.append(curMountInfo5.flagPrefix);
                        String sb3 = sb.toString();
                        Intrinsics.checkNotNullExpressionValue(sb3, "msg.toString()");
                        FileLogger.alert(sb3, 0, 0, 6);
                        return true;
                    }
                    Intrinsics.throwUninitializedPropertyAccessException("curMountInfo");
                    throw null;
                }
                Intrinsics.throwUninitializedPropertyAccessException("curMountInfo");
                throw null;
            }
            Intrinsics.throwUninitializedPropertyAccessException("curMountInfo");
            throw null;
        }
        Intrinsics.throwUninitializedPropertyAccessException("curMountInfo");
        throw null;
    }
}
