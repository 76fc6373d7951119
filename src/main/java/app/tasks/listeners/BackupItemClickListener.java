/*
 * Opens a restore confirmation when a backup row is tapped. The row position picks the name and
 * the folder from two parallel lists in the fragment, so those lists must keep the same order and
 * length. The name becomes the dialog message, OK hands the folder to RestoreBackupListener, and
 * Cancel uses the shared dismiss listener.
 */
package app.tasks.listeners;

import android.view.View;
import android.widget.AdapterView;

import kotlin.jvm.internal.Intrinsics;

import org.garvedor.dorronia.R;
import org.garvedor.dorronia.fragment.BackupsFragment;

public final class BackupItemClickListener implements AdapterView.OnItemClickListener {
    public final BackupsFragment fragment;

    public BackupItemClickListener(BackupsFragment backupsFragment) {
        this.fragment = backupsFragment;
    }

    @Override
    public final void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        BackupsFragment backupsFragment = this.fragment;
        Intrinsics.checkNotNullParameter(backupsFragment, "this$0");
        // A position past the end of either list throws before any dialog is built.
        Object item = backupsFragment.backupNames.get(position);
        Intrinsics.checkNotNullExpressionValue(item, "items[position]");
        String name = (String) item;
        Object folder = backupsFragment.backupFiles.get(position);
        Intrinsics.checkNotNullExpressionValue(folder, "folders[position]");
        androidx.appcompat.app.AlertDialog.Builder alertDialogBuilder = new androidx.appcompat.app.AlertDialog.Builder(backupsFragment.requireContext());
        alertDialogBuilder.setTitle(R.string.restore_backup_title);
        alertDialogBuilder.setMessage(name);
        alertDialogBuilder.setPositiveButton(R.string.ok, new RestoreBackupListener(backupsFragment, folder));
        alertDialogBuilder.setNegativeButton(R.string.cancel, BackupDismissListener.INSTANCE);
        alertDialogBuilder.show();
    }
}
