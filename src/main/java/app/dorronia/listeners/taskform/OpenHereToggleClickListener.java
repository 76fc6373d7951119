/*
 * Lets a click on a separate control flip the description view's open-here checkbox.
 */
package app.dorronia.listeners.taskform;

import android.view.View;
import android.widget.CompoundButton;

import org.garvedor.dorronia.view.taskform.TaskDescriptionView;

public final class OpenHereToggleClickListener implements View.OnClickListener {

    public final TaskDescriptionView descriptionView;

    public OpenHereToggleClickListener(TaskDescriptionView descriptionView) {
        this.descriptionView = descriptionView;
    }

    @Override
    public final void onClick(View v) {
        final CompoundButton openHereView =
                descriptionView.getOpenHereView();
        // setChecked notifies the checkbox's own change listener when the state changes, so a
        // listener such as OpenHereCheckListener, if attached, sees the toggle too.
        openHereView.setChecked(!openHereView.isChecked());
    }
}
