/*
 * Click handler that opens help by calling showHelp on the MainActivity given at construction. The
 * clicked view itself is ignored.
 */
package app.ui.listeners;

import android.view.View;

import org.garvedor.dorronia.ui.main.MainActivity;

public final class MainActionClickListener implements View.OnClickListener {
                public final MainActivity activity;
                 @Override
                 public final void onClick(View view) {
                     MainActivity mainActivity = this.activity;
                     mainActivity.showHelp();
                 }

    public MainActionClickListener(MainActivity mainActivity) {
        this.activity = mainActivity;
    }
}
