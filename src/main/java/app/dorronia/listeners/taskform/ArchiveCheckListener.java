/*
 * Reacts to the archive checkbox by telling the archive view's form-data-changed callback that the
 * "archived" field changed.
 */
package app.dorronia.listeners.taskform;

import android.widget.CompoundButton;

import org.garvedor.dorronia.view.taskform.TaskArchiveView;

public final class ArchiveCheckListener implements CompoundButton.OnCheckedChangeListener {

    public final TaskArchiveView archiveView;

    public ArchiveCheckListener(TaskArchiveView archiveView) {
        this.archiveView = archiveView;
    }

    @Override
    public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // The new checked state is not passed on; only the field key reaches the callback.
        archiveView.getOnFormDataChangedCallback().invoke("archived");
    }
}
