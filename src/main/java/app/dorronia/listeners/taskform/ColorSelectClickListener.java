/*
 * Selects a task color from the clicked swatch: the clicked view's position in the selector's
 * colorViews array becomes the selected index.
 */
package app.dorronia.listeners.taskform;

import android.view.View;

import org.garvedor.dorronia.view.taskform.TaskColorSelector;

import kotlin.collections.ArraysKt;

public final class ColorSelectClickListener implements View.OnClickListener {

    public final TaskColorSelector colorSelector;

    public ColorSelectClickListener(TaskColorSelector colorSelector) {
        this.colorSelector = colorSelector;
    }

    @Override
    public final void onClick(View v) {
        // indexOf compares by equals, so a view missing from colorViews yields -1, the same index
        // the clear listener passes.
        colorSelector.selectColor(
                ArraysKt.indexOf(colorSelector.colorViews, v));
    }
}
