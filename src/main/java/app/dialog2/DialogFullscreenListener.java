/*
 * Makes a shown dialog fill the screen and resize its content when the soft keyboard opens.
 */
package app.dialog2;

import android.content.DialogInterface;
import android.view.Window;
import android.view.WindowManager;

import androidx.appcompat.app.AlertDialog;

public final class DialogFullscreenListener implements DialogInterface.OnShowListener {
    public final AlertDialog dialog;

    public DialogFullscreenListener(AlertDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onShow(DialogInterface dialogInterface) {
        Window window = dialog.getWindow();
        // ADJUST_RESIZE shrinks the window's content area to make room for the keyboard instead of
        // panning it.
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        // Stretch the dialog over the whole screen.
        WindowManager.LayoutParams params = new WindowManager.LayoutParams();
        // Copying the current attributes first keeps every other window setting; only width and
        // height change before they are applied back.
        params.copyFrom(dialog.getWindow().getAttributes());
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(params);
    }
}
