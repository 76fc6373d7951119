/*
 * Dialog button handler that opens the preferences screen from MainActivity by starting the intent
 * built by PreferencesActivity.createIntent, with true as its flag. Which button was pressed, and
 * the dialog itself, are ignored.
 */
package app.ui.listeners;

import android.app.Activity;
import android.content.DialogInterface;

import org.garvedor.dorronia.activities.PreferencesActivity;
import org.garvedor.dorronia.ui.main.MainActivity;

    public final class PreferencesClickListener implements DialogInterface.OnClickListener {
                 public final MainActivity activity;
                 @Override
                 public final void onClick(DialogInterface dialogInterface, int i) {
                     Activity activity = this.activity;
                     activity.startActivity(PreferencesActivity.createIntent(activity, true));

                 }

    public PreferencesClickListener(MainActivity mainActivity) {
        this.activity = mainActivity;
    }
}
