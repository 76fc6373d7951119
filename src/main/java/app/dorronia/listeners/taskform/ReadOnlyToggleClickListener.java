/*
 * Switches the description view between read-only and edit mode by flipping the "read_only"
 * preference, then refreshes the view's mode and buttons.
 */
package app.dorronia.listeners.taskform;

import android.view.View;

import org.garvedor.dorronia.view.taskform.TaskDescriptionView;

import com.pixplicity.easyprefs.library.Prefs;

public final class ReadOnlyToggleClickListener implements View.OnClickListener {

    public final TaskDescriptionView descriptionView;

    public ReadOnlyToggleClickListener(TaskDescriptionView descriptionView) {
        this.descriptionView = descriptionView;
    }

    @Override
    public final void onClick(View v) {
        // The new value inverts the view's current read-only mode and is stored before the view is
        // refreshed below.
        Prefs.putBoolean(
                "read_only",
                !descriptionView.isReadOnlyMode());

        descriptionView.updateEditMode();
        descriptionView.updateButtons();

        // The expand request is made only while the back button is hidden.
        if (!descriptionView.isBackButtonVisible()) {
            descriptionView.requestExpand();
        }
    }
}
