/*
 * Clears the task color choice when the clear control is clicked, by asking the color selector to
 * select index -1.
 */
package app.dorronia.listeners.taskform;

import android.view.View;

import org.garvedor.dorronia.view.taskform.TaskColorSelector;

public final class ColorClearClickListener implements View.OnClickListener {

    public final TaskColorSelector colorSelector;

    public ColorClearClickListener(TaskColorSelector colorSelector) {
        this.colorSelector = colorSelector;
    }

    @Override
    public final void onClick(View v) {
        // -1 matches no position in colorViews, and it is the same index indexOf returns for an
        // unknown view.
        colorSelector.selectColor(-1);
    }
}
