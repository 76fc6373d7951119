/*
 * Handles the three-item choice list of a BaseNumberWithAutoPreferenceDialog. Item 0 applies -1
 * and item 2 applies 0. Item 1 replaces this list with the dialog from createAutoDialog, aimed at
 * the same target fragment. Every click ends by dismissing dialogInterface.
 */
package app.settings.dialog.auto;

import android.content.DialogInterface;

import androidx.fragment.app.Fragment;
import androidx.preference.PreferenceDialogFragmentCompat;

import androidx.fragment.app.FragmentManager;

import java.util.Objects;

import org.garvedor.dorronia.settings.dialog.auto.BaseNumberWithAutoPreferenceDialog;

public final class AutoNumberDialogClickListener implements DialogInterface.OnClickListener {

    public final BaseNumberWithAutoPreferenceDialog dialog;

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        // which is the index of the chosen list item
        switch (which) {
            case 0:
                dialog.applyChoice(-1);
                break;
            case 1:
                // The list is closed before the follow-up dialog opens. requireNonNull throws
                // NullPointerException when the dialog has no target fragment or fragment manager,
                // so in that case nothing is shown.
                dialogInterface.dismiss();
                PreferenceDialogFragmentCompat alarmsDialog = dialog.createAutoDialog();
                Fragment fragment = dialog.getTargetFragment();
                Objects.requireNonNull(fragment);
                alarmsDialog.setTargetFragment(fragment, 0);
                FragmentManager fragmentManager = dialog.getFragmentManager();
                Objects.requireNonNull(fragmentManager);
                alarmsDialog.show(fragmentManager, "thresholdDialog");
                break;
            case 2:
                dialog.applyChoice(0);
                break;
        }
        // This runs for every index, so an index outside 0 to 2 only closes the list.
        dialogInterface.dismiss();
    }
    /**
     * Creates a new listener for a given dialog
     *
     * @param dialog dialog to control
     */

    public AutoNumberDialogClickListener(BaseNumberWithAutoPreferenceDialog dialog) {
        this.dialog = dialog;
    }
}
