/*
 * Click handler for the panel's down button: it dismisses the panel, then reports action code 1,
 * the button's tag index, with the related object to every listener.
 */
package app.ui.contextmenu;

import android.view.View;

public final class DownButtonListener implements View.OnClickListener {

	public final TaskButtonsPanel panel;

	public DownButtonListener(TaskButtonsPanel taskButtonsPanel) {
		this.panel = taskButtonsPanel;
	}

	@Override
	public final void onClick(View view) {
		TaskButtonsPanel taskButtonsPanel = this.panel;
		taskButtonsPanel.dismiss();
		taskButtonsPanel.notifyListeners(1, taskButtonsPanel.relatedObject);
	}
}
