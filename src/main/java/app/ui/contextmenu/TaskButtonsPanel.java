/*
 * Context-menu popup with five image buttons: up, down, close, edit and archive. initButtons looks
 * them up once and tags each with its array index; bindViews gives each a click listener that
 * dismisses the panel and, for every button except close, passes that index as the action code
 * together with relatedObject to each registered ActionListener. The buttons array has to be
 * filled by initButtons before bindViews runs, since bindViews indexes it directly.
 */
package app.ui.contextmenu;

import android.app.Activity;
import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;

import androidx.appcompat.widget.AppCompatImageButton;

import java.util.ArrayList;
import java.util.List;

import org.garvedor.dorronia.R;

/**
 * Abstract class representing the button panel within
 * the task contextual menu. Notification
 * of specific button clicks is sent to registered listeners
 *
 * @param <T> type of the object this menu applies to
 */
public abstract class TaskButtonsPanel<T> extends ContextMenuPopup<T> {

	public interface ActionListener<H> {
		void onAction(int action, H relatedObject);
	}

	/**
	 * Disabled buttons are drawn at 20% opacity and enabled ones fully opaque, so the state is
	 * visible as well as enforced.
	 */
	public void setButtonEnabled(ImageButton button, boolean enabled) {
		button.setEnabled(enabled);
		button.setAlpha(enabled ? 1.0f : 0.2f);
	}

	/**
	 * Listeners are called in registration order; one added twice receives each action twice.
	 */
	public final List<ActionListener<T>> listeners = new ArrayList<>();

	public final void notifyListeners(int action, T relatedObject) {
		for (ActionListener<T> listener: listeners) {
			listener.onAction(action, relatedObject);
		}
	}

	@Override
	public void initButtons() {
		// When the array already exists it is only reset, so the view lookups and tags run once
		// per panel.
		if (buttons != null) {
			resetButtons();
			return;
		}
		buttons = new ImageButton[5];
		buttons[0] = (AppCompatImageButton) contentView.findViewById(R.id.button_up);
		buttons[1] = (AppCompatImageButton) contentView.findViewById(R.id.button_down);
		buttons[2] = contentView.findViewById(R.id.button_close);
		buttons[3] = contentView.findViewById(R.id.button_edit);
		buttons[4] = contentView.findViewById(R.id.button_archive);

		// store array indices in tag fields
		buttons[0].setTag(0);
		buttons[1].setTag(1);
		buttons[2].setTag(2);
		buttons[3].setTag(3);
		buttons[4].setTag(4);
	}

	@Override
	public void bindViews(View contentView) {
		super.bindViews(contentView);

		// Up and down are looked up again from the given view for the disabling step below.
		AppCompatImageButton buttonUp = (AppCompatImageButton) contentView.findViewById(R.id.button_up);
		AppCompatImageButton buttonDown = (AppCompatImageButton) contentView.findViewById(R.id.button_down);

		buttons[0].setOnClickListener(new UpButtonListener(this));
		buttons[1].setOnClickListener(new DownButtonListener(this));
		buttons[2].setOnClickListener(new CloseButtonListener(this));
		buttons[3].setOnClickListener(new EditButtonListener(this));
		buttons[4].setOnClickListener(new ArchiveButtonListener(this));

		// All buttons are re-enabled first, so a button disabled on an earlier showing does not
		// stay disabled.
		for (ImageButton button: buttons) {
			setButtonEnabled(button, true);
		}

		// Only ids 0 and 1 have an effect; any other entry in disabledIds is ignored, so close,
		// edit and archive always stay enabled.
		for (Integer id: disabledIds) {
			if (id == 0) {
				setButtonEnabled(buttonUp, false);
			}
			if (id == 1) {
				setButtonEnabled(buttonDown, false);
			}
		}
	}

	@Override
	public void show(Activity activity, Context context, View parent,
						   T currObj, MotionEvent event, List<Integer> disabled) {
		super.show(activity, context, parent, currObj, event, disabled);
	}
}
