/*
 * Click handler that sends any click on its view to the held MainActivity's onBackPressed, so the
 * button behaves like the back key.
 */
package app.ui.listeners;

import android.view.View;

import org.garvedor.dorronia.ui.main.MainActivity;

public final class BackPressClickListener implements View.OnClickListener {
                public final MainActivity activity;

    public BackPressClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        MainActivity mainActivity = this.activity;
        mainActivity.onBackPressed();
    }
}
