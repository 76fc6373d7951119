package app.tasks.listeners;

import android.view.View;
import android.widget.AdapterView;

import kotlin.jvm.internal.Intrinsics;

import org.garvedor.dorronia.R;
import org.garvedor.dorronia.fragment.BackupsFragment;

/**
 * Opens a confirmation dialog for the tapped backup. The restore starts only from that dialog's OK
 * button.
 */
public final class BackupItemClickListener implements AdapterView.OnItemClickListener {
    public final BackupsFragment fragment;

    public BackupItemClickListener(BackupsFragment backupsFragment) {
        this.fragment = backupsFragment;
    }

    @Override
    public final void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        BackupsFragment backupsFragment = this.fragment;
        int zero = BackupsFragment.ZERO;
        Intrinsics.checkNotNullParameter(backupsFragment, "this$0");
        // backupNames and backupFiles are read at the same position, so the two lists must stay
        // the same length and order.
        Object item = backupsFragment.backupNames.get(position);
        Intrinsics.checkNotNullExpressionValue(item, "items[position]");
        String name = (String) item;
        Object folder = backupsFragment.backupFiles.get(position);
        Intrinsics.checkNotNullExpressionValue(folder, "folders[position]");
        c.b.c.i_2.a alertDialogBuilder = new c.b.c.i_2.a(backupsFragment.h1());
        alertDialogBuilder.k(R.string.restore_backup_title);
        alertDialogBuilder.a.f = name;
        alertDialogBuilder.g(R.string.ok, new RestoreBackupListener(backupsFragment, folder));
        // Cancel only dismisses the dialog and restores nothing.
        alertDialogBuilder.c(R.string.cancel, BackupDismissListener.INSTANCE);
        alertDialogBuilder.n();
    }
}
