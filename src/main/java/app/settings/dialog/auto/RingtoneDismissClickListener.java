package app.settings.dialog.auto;

import android.content.DialogInterface;

/**
 * Listener for {@link org.garvedor.dorronia.settings.dialog.auto.RingtoneAutoPreferenceDialog}
 */
public final class RingtoneDismissClickListener implements DialogInterface.OnClickListener{

    /**
     * Stateless, so one shared instance serves every dialog, whichever button was pressed.
     */
    public static final RingtoneDismissClickListener INSTANCE=new RingtoneDismissClickListener();

    /**
     * Dismisses the dialog
     *
     * @param dialog the dialog to dismiss
     */
    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
