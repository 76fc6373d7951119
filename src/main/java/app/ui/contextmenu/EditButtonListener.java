/*
 * Click handler for the panel's edit button: it dismisses the panel, then reports action code 3,
 * the button's tag index, with the related object to every listener.
 */
package app.ui.contextmenu;

import android.view.View;

public final class EditButtonListener implements View.OnClickListener {

	public final TaskButtonsPanel panel;

	public EditButtonListener(TaskButtonsPanel taskButtonsPanel) {
		this.panel = taskButtonsPanel;
	}

	@Override
	public final void onClick(View view) {
		TaskButtonsPanel taskButtonsPanel = this.panel;
		taskButtonsPanel.dismiss();
		taskButtonsPanel.notifyListeners(3, taskButtonsPanel.relatedObject);
	}
}
