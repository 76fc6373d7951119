/*
 * Click handler for the panel's up button: it dismisses the panel, then reports action code 0, the
 * button's tag index, with the related object to every listener.
 */
package app.ui.contextmenu;

import android.view.View;

public final class UpButtonListener implements View.OnClickListener {

	public final TaskButtonsPanel panel;

	public UpButtonListener(TaskButtonsPanel taskButtonsPanel) {
		this.panel = taskButtonsPanel;
	}

	@Override
	public final void onClick(View view) {
		TaskButtonsPanel taskButtonsPanel = this.panel;
		taskButtonsPanel.dismiss();
		taskButtonsPanel.notifyListeners(0, taskButtonsPanel.relatedObject);
	}
}
