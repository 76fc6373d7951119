/*
 * Click handler for the panel's archive button: it dismisses the panel first, then reports action
 * code 4, the archive button's tag index, with the panel's related object to all panel listeners.
 */
package app.ui.contextmenu;

import android.view.View;

public final class ArchiveButtonListener implements View.OnClickListener {

	public final TaskButtonsPanel panel;

	public ArchiveButtonListener(TaskButtonsPanel taskButtonsPanel) {
		this.panel = taskButtonsPanel;
	}

	@Override
	public final void onClick(View view) {
		TaskButtonsPanel taskButtonsPanel = this.panel;
		taskButtonsPanel.dismiss();
		taskButtonsPanel.notifyListeners(4, taskButtonsPanel.relatedObject);
	}
}
