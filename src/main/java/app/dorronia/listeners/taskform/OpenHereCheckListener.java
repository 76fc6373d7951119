/*
 * Stores the open-here checkbox state as the "open_here" boolean preference each time the state
 * changes.
 */
package app.dorronia.listeners.taskform;

import android.widget.CompoundButton;

import com.pixplicity.easyprefs.library.Prefs;

public final class OpenHereCheckListener implements CompoundButton.OnCheckedChangeListener {

    /**
     * One shared instance can serve every checkbox because the listener keeps no fields.
     */
    public static final OpenHereCheckListener instance = new OpenHereCheckListener();

    @Override
    public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        Prefs.putBoolean("open_here", isChecked);
    }
}
