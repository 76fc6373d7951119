package app.settings.dialog.auto;

import android.content.DialogInterface;

/**
 * Listener for {@link org.garvedor.dorronia.settings.dialog.auto.BaseNumberWithAutoPreferenceDialog}
 */
public final class DismissClickListener implements DialogInterface.OnClickListener {

    /**
     * Stateless, so one shared instance serves every dialog, and the button index is ignored.
     */
    public static final DismissClickListener INSTANCE=new DismissClickListener();

    /**
     * Dismisses the dialog
     *
     * @param dialog the dialog to dismiss
     */
    @Override
    public final void onClick(DialogInterface dialog, int i) {
        dialog.dismiss();
    }
}
