/*
 * Closes the import board screen when a dialog button wired to this listener is pressed; the
 * dialog and button index are ignored.
 */
package app.ui.importboard;

import android.app.Activity;
import android.content.DialogInterface;

import kotlin.jvm.internal.Intrinsics;

import org.garvedor.dorronia.activities.importBoard.ImportBoardActivity;

/**
 * Listener that finishes the host Activity.
 */
public final class ImportBoardCancelListener implements DialogInterface.OnClickListener {
  public final ImportBoardActivity activity;

  public ImportBoardCancelListener(ImportBoardActivity activity) {
    this.activity = activity;
  }

  @Override public final void onClick(DialogInterface dialogInterface, int i) {
    Activity activity = this.activity;
    ImportBoardActivity.Companion companion = ImportBoardActivity.COMPANION;
    Intrinsics.checkNotNullParameter(activity, "this$0");
    // Ends the whole ImportBoardActivity, not only the dialog, so cancelling leaves the import
    // screen.
    activity.finish();
  }
}
