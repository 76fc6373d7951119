/*
 * Click handler for the panel's close button; it only dismisses the panel and, unlike the other
 * buttons, notifies no listeners.
 */
package app.ui.contextmenu;

import android.view.View;

public final class CloseButtonListener implements View.OnClickListener {

	public final TaskButtonsPanel panel;

	public CloseButtonListener(TaskButtonsPanel taskButtonsPanel) {
		this.panel = taskButtonsPanel;
	}

	@Override
	public final void onClick(View view) {
		panel.dismiss();
	}
}
